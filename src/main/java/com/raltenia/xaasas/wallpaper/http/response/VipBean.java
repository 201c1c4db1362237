/*
 * Holds the plans and the user's VIP state from one reply. The plan list starts empty and its
 * setter turns null into an empty list, so getRechargeList never returns null. The String fields
 * start as "", but their setters store null as given.
 */
package com.raltenia.xaasas.wallpaper.http.response;

import java.util.ArrayList;
import java.util.List;

/**
 * The VIP purchase page (api/wallpaper/recharge): the plans and the user's VIP state.
 */
public class VipBean {

    /**
     * Plans in the order the reply lists them; the list is stored, not copied.
     */
    private List<RechargeListBean> rechargeList = new ArrayList<>();
    private String avatar = "";
    /**
     * 0 when the reply leaves it out; this class gives no meaning to any value.
     */
    private int isVip;
    /**
     * Kept as text; no date parsing happens here.
     */
    private String vipTime = "";
    private String nickName = "";
    private String userId = "";

    public VipBean() {
    }

    public List<RechargeListBean> getRechargeList() {
        return rechargeList;
    }

    /**
     * A null list becomes a new empty one, so a reply without plans shows an empty list rather
     * than failing.
     */
    public void setRechargeList(List<RechargeListBean> rechargeList) {
        this.rechargeList = rechargeList == null ? new ArrayList<>() : rechargeList;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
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

    /** One plan; selected is only a client-side flag. */
    public static class RechargeListBean {

        /**
         * 0 when the reply leaves it out.
         */
        private int recId;
        private String title = "";
        /**
         * The price as text, shown as sent; no number parsing happens here.
         */
        private String money = "";
        private String desc = "";
        /**
         * False for every plan when it is built; setSelected changes only this plan, so keeping
         * exactly one plan selected is up to the caller.
         */
        private boolean selected;

        public RechargeListBean() {
        }

        public int getRecId() {
            return recId;
        }

        public void setRecId(int recId) {
            this.recId = recId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
