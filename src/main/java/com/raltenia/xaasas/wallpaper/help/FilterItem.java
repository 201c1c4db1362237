package com.raltenia.xaasas.wallpaper.help;

/**
 * One photo-movie filter offered to the user: its label and the filter kind.
 */
public class FilterItem {

    public String name;
    public FilterType type;

    public FilterItem(String name, FilterType type) {
        this.name = name;
        this.type = type;
    }
}
