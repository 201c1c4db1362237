package com.raltenia.xaasas.wallpaper.http.response;

import java.util.ArrayList;
import java.util.List;

/**
 * The category list of the 分类 tab (api/wallpaper/tags): one entry per tag with its cover image.
 */
public class WallpaperTypeBean {

    private List<WallpaperTagsBean> wallpaperTags = new ArrayList<>();
    private int isNextPage;

    public WallpaperTypeBean() {
    }

    public List<WallpaperTagsBean> getWallpaperTags() {
        return wallpaperTags;
    }

    public void setWallpaperTags(List<WallpaperTagsBean> wallpaperTags) {
        this.wallpaperTags = wallpaperTags == null ? new ArrayList<>() : wallpaperTags;
    }

    public int getIsNextPage() {
        return isNextPage;
    }

    public void setIsNextPage(int isNextPage) {
        this.isNextPage = isNextPage;
    }

    /** One category: cover image and the tag text sent back as the tags param. */
    public static class WallpaperTagsBean {

        private String img = "";
        private String tags = "";

        public WallpaperTagsBean() {
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getTags() {
            return tags;
        }

        public void setTags(String tags) {
            this.tags = tags;
        }
    }
}
