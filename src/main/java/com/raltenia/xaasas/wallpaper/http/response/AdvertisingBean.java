package com.raltenia.xaasas.wallpaper.http.response;

/**
 * Ad platform for one ad place (api/wallpaper/ad/get): 1 Pangolin, 2 QQ, anything else none.
 */
public class AdvertisingBean {

    private int adPlatform;

    public AdvertisingBean() {
    }

    public int getAdPlatform() {
        return adPlatform;
    }

    public void setAdPlatform(int adPlatform) {
        this.adPlatform = adPlatform;
    }
}
