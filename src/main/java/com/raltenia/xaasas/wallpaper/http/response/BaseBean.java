package com.raltenia.xaasas.wallpaper.http.response;

/**
 * Reply data of the write endpoints (delete, save, like, feedback...): nothing is read from it.
 */
public class BaseBean {

    public BaseBean() {
    }
}
