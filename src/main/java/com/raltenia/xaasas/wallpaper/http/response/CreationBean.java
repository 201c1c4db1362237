/*
 * Holds one page of the user's creations as fastjson fills it through the setters. The list and
 * the strings start non-null, so a reply missing a key still reads as empty. setCreations turns a
 * null list into an empty one.
 */
package com.raltenia.xaasas.wallpaper.http.response;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the user's own creations (api/wallpaper/creation).
 */
public class CreationBean {

    private List<CreationsBean> creations = new ArrayList<>();
    /**
     * Paging flag taken as sent by the server; 0 until set.
     */
    private int isNextPage;

    public CreationBean() {
    }

    public List<CreationsBean> getCreations() {
        return creations;
    }

    /**
     * Replaces null with an empty list so getCreations never returns null; a non-null list is
     * stored as given.
     */
    public void setCreations(List<CreationsBean> creations) {
        this.creations = creations == null ? new ArrayList<>() : creations;
    }

    public int getIsNextPage() {
        return isNextPage;
    }

    public void setIsNextPage(int isNextPage) {
        this.isNextPage = isNextPage;
    }

    /** One creation; cover equal to img means a still image, otherwise img is the video. */
    public static class CreationsBean {

        /**
         * Server id of the creation; 0 when the reply leaves it out.
         */
        private int creaId;
        /**
         * Each string defaults to empty, so an absent key reads as "" rather than null.
         */
        private String cover = "";
        private String img = "";
        private String title = "";
        private String time = "";

        public CreationsBean() {
        }

        public int getCreaId() {
            return creaId;
        }

        public void setCreaId(int creaId) {
            this.creaId = creaId;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
