package com.raltenia.xaasas.wallpaper.http.response;

/**
 * Upload reply (api/wallpaper/upload): the server-side path of the stored file.
 */
public class FileBean {

    private String filePath = "";

    public FileBean() {
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
