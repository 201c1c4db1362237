package com.raltenia.xaasas.wallpaper.http.request;

import com.hjq.http.config.IRequestApi;

import java.io.File;

/**
 * Upload of one file. Posted without a body, so its field becomes the multipart part "file";
 * the reply is HttpData&lt;FileBean&gt; with the server-side path.
 */
public final class UpdateImageApi implements IRequestApi {

    private final File file;

    public UpdateImageApi(File file) {
        this.file = file;
    }

    @Override
    public String getApi() {
        return "api/wallpaper/upload";
    }
}
