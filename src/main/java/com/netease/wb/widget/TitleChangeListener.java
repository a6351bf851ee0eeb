package com.netease.wb.widget;

/**
 * Callback receiving the previous and new title strings.
 */
public interface TitleChangeListener {
    void onTitleChanged(String oldTitle, String newTitle);
}
