/*
 * Holds one page of download records and the next-page flag. The record list starts empty and its
 * setter turns null into an empty list, so getCreations never returns null and an empty page is a
 * list of size zero.
 */
package com.raltenia.xaasas.wallpaper.http.response;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the user's downloads (api/wallpaper/user/down).
 */
public class WallpaperBean {

    private List<CreationsBean> creations = new ArrayList<>();
    /**
     * 0 when the reply leaves it out; this class does not interpret the value.
     */
    private int isNextPage;

    public WallpaperBean() {
    }

    public List<CreationsBean> getCreations() {
        return creations;
    }

    public void setCreations(List<CreationsBean> creations) {
        // The list is stored, not copied, so later changes to it show through.
        this.creations = creations == null ? new ArrayList<>() : creations;
    }

    public int getIsNextPage() {
        return isNextPage;
    }

    public void setIsNextPage(int isNextPage) {
        this.isNextPage = isNextPage;
    }

    /** One download record. */
    public static class CreationsBean {

        /**
         * 0 when the reply leaves it out.
         */
        private int creaId;
        private String img = "";
        /**
         * Kept as text; no date parsing happens here.
         */
        private String time = "";

        public CreationsBean() {
        }

        public int getCreaId() {
            return creaId;
        }

        public void setCreaId(int creaId) {
            this.creaId = creaId;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
