/*
 * Carries the emoji category names; the list starts empty and setEmojis replaces null with an
 * empty list, so getEmojis never returns null.
 */
package com.raltenia.xaasas.wallpaper.http.response;

import java.util.ArrayList;
import java.util.List;

/**
 * The emoji categories (api/wallpaper/emoji): one tab per name.
 */
public class EmojiBean {

    private List<String> emojis = new ArrayList<>();

    public EmojiBean() {
    }

    public List<String> getEmojis() {
        return emojis;
    }

    public void setEmojis(List<String> emojis) {
        this.emojis = emojis == null ? new ArrayList<>() : emojis;
    }
}
