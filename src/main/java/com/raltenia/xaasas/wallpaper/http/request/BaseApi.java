package com.raltenia.xaasas.wallpaper.http.request;

import com.hjq.http.config.IRequestApi;

/**
 * An API path relative to the server, without a leading slash, e.g. "api/wallpaper/index/rec".
 * The request body (the encrypted parameters) is given separately.
 */
public class BaseApi implements IRequestApi {

    private final String path;

    public BaseApi(String path) {
        this.path = path;
    }

    @Override
    public String getApi() {
        return path;
    }
}
