/*
 * Both lists start empty and their setters turn null into a new empty list, so the getters never
 * return null and callers can iterate without checks.
 */
package com.raltenia.xaasas.wallpaper.http.response;

import java.util.ArrayList;
import java.util.List;

/**
 * The search page (api/wallpaper/search): hot words and the user's search history.
 */
public class SearchBean {

    private List<String> hotList = new ArrayList<>();
    private List<String> hisList = new ArrayList<>();

    public SearchBean() {
    }

    public List<String> getHotList() {
        return hotList;
    }

    /**
     * The given list is stored, not copied, so later changes to it show through.
     */
    public void setHotList(List<String> hotList) {
        this.hotList = hotList == null ? new ArrayList<>() : hotList;
    }

    public List<String> getHisList() {
        return hisList;
    }

    public void setHisList(List<String> hisList) {
        this.hisList = hisList == null ? new ArrayList<>() : hisList;
    }
}
