package com.raltenia.xaasas.wallpaper.http.response;

/**
 * One entry of the share panel: its label and the mipmap id of its icon.
 */
public class ShareLayoutBean {

    public String name;
    public int resId;

    public ShareLayoutBean(String name, int resId) {
        this.name = name;
        this.resId = resId;
    }
}
