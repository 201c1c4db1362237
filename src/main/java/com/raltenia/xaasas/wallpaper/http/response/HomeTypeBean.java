/*
 * Holds one page of wallpapers as fastjson fills it through the setters. The list starts empty and
 * setWallpaperList replaces null with an empty one, so callers can iterate without a null check.
 */
package com.raltenia.xaasas.wallpaper.http.response;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of wallpapers: index/rec, index/material, dynamic, tags/wallpaper, tags/emoji and
 * search/result. isNextPage is 1 while more pages follow, 0 on the last page.
 */
public class HomeTypeBean {

    private List<WallpaperListBean> wallpaperList = new ArrayList<>();
    /**
     * Defaults to 0 when the key is absent, which reads as the last page.
     */
    private int isNextPage;

    public HomeTypeBean() {
    }

    public List<WallpaperListBean> getWallpaperList() {
        return wallpaperList;
    }

    /**
     * A non-null list is stored as given, not copied.
     */
    public void setWallpaperList(List<WallpaperListBean> wallpaperList) {
        this.wallpaperList = wallpaperList == null ? new ArrayList<>() : wallpaperList;
    }

    public int getIsNextPage() {
        return isNextPage;
    }

    public void setIsNextPage(int isNextPage) {
        this.isNextPage = isNextPage;
    }

    /** One wallpaper; an empty videoUrl means a still image; isLike 0 = not liked. */
    public static class WallpaperListBean {

        /**
         * img and videoUrl default to empty, so a reply without videoUrl reads as a still image.
         */
        private String img = "";
        private String videoUrl = "";
        /**
         * Like count as sent; 0 when absent.
         */
        private int likeCnt;
        /**
         * Defaults to 0, i.e. not liked, when the key is absent.
         */
        private int isLike;
        /**
         * Server id of the wallpaper; 0 until set.
         */
        private int wallpaperId;

        public WallpaperListBean() {
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public int getLikeCnt() {
            return likeCnt;
        }

        public void setLikeCnt(int likeCnt) {
            this.likeCnt = likeCnt;
        }

        public int getIsLike() {
            return isLike;
        }

        public void setIsLike(int isLike) {
            this.isLike = isLike;
        }

        public int getWallpaperId() {
            return wallpaperId;
        }

        public void setWallpaperId(int wallpaperId) {
            this.wallpaperId = wallpaperId;
        }
    }
}
