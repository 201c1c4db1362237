package com.raltenia.xaasas.wallpaper.http.response;

/**
 * The login reply, kept in AppApplication.userInfoBean. appSwitch 1 turns ads and the VIP gate on;
 * it starts at 1 (gate on), with empty share texts, until a login reply says otherwise.
 */
public class UserInfoBean {

    private String userId = "";
    private int isVip;
    private int appSwitch = 1;
    private String shareTitle = "";
    private String shareDesc = "";
    private String shareUrl = "";

    public UserInfoBean() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public int getAppSwitch() {
        return appSwitch;
    }

    public void setAppSwitch(int appSwitch) {
        this.appSwitch = appSwitch;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
