/*
 * Holds the Me page reply as fastjson fills it through the setters. Every string starts empty and
 * the banner starts as an empty BannerBean, so a reply missing any of these keys still yields
 * values that can be read without null checks. The int flags default to 0 when absent.
 */
package com.raltenia.xaasas.wallpaper.http.response;

/**
 * The Me page (api/wallpaper/personal/index): profile, VIP state, unread feedback count,
 * contacts, share texts and the WeChat banner block (shown when isBanner is 1).
 */
public class MeBean {

    /**
     * Profile strings; empty until the reply fills them.
     */
    private String avatar = "";
    private String nickName = "";
    private String userId = "";
    /**
     * VIP flag as an int from the server; 0 when absent.
     */
    private int isVip;
    /**
     * VIP expiry text as sent; empty when absent.
     */
    private String vipTime = "";
    /**
     * Int from the server, 0 when absent.
     */
    private int isRead;
    /**
     * Gate for the banner block: the banner is shown only when this is 1, so the default 0 hides
     * it.
     */
    private int isBanner;
    /**
     * Starts as an empty BannerBean so a reply without a banner key still gives an object to read;
     * setBanner stores whatever it is given.
     */
    private BannerBean banner = new BannerBean();
    /**
     * WeChat code and title for the contact block; empty when absent.
     */
    private String wxCode = "";
    private String wxTitle = "";
    /**
     * Contact strings shown on the page; empty when absent.
     */
    private String qq = "";
    private String businessContacts = "";
    /**
     * Share title, description and link; empty strings when the reply omits them.
     */
    private String shareTitle = "";
    private String shareDesc = "";
    private String shareUrl = "";

    public MeBean() {
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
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

    public String getVipTime() {
        return vipTime;
    }

    public void setVipTime(String vipTime) {
        this.vipTime = vipTime;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public int getIsBanner() {
        return isBanner;
    }

    public void setIsBanner(int isBanner) {
        this.isBanner = isBanner;
    }

    public BannerBean getBanner() {
        return banner;
    }

    public void setBanner(BannerBean banner) {
        this.banner = banner;
    }

    public String getWxCode() {
        return wxCode;
    }

    public void setWxCode(String wxCode) {
        this.wxCode = wxCode;
    }

    public String getWxTitle() {
        return wxTitle;
    }

    public void setWxTitle(String wxTitle) {
        this.wxTitle = wxTitle;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getBusinessContacts() {
        return businessContacts;
    }

    public void setBusinessContacts(String businessContacts) {
        this.businessContacts = businessContacts;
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

    /** The WeChat banner: image and the link opened on tap. */
    public static class BannerBean {

        /**
         * Both default to empty, so a banner object without img or link reads as "".
         */
        private String img = "";
        private String link = "";

        public BannerBean() {
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }
}
