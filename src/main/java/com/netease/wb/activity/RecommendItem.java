package com.netease.wb.activity;

/**
 * One recommended app: its icon, name, one-line description and the address opened on a tap.
 */
class RecommendItem {
    final int iconResId;
    final String name;
    final String description;
    final String url;

    RecommendItem(int iconResId, String name, String description, String url) {
        this.iconResId = iconResId;
        this.name = name;
        this.description = description;
        this.url = url;
    }
}
