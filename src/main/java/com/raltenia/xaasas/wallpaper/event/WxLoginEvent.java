package com.raltenia.xaasas.wallpaper.event;

import okhttp3.RequestBody;

/**
 * EventBus event from the WeChat sign-in callback: carries the finished (already encrypted) body of
 * the api/wallpaper/login request that LoginActivity sends.
 */
public class WxLoginEvent {

    private final RequestBody requestBody;

    public WxLoginEvent(RequestBody requestBody) {
        this.requestBody = requestBody;
    }

    public RequestBody getRequestBody() {
        return requestBody;
    }
}
