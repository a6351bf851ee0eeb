/*
 * Callback receiving a tab bar and its old and new tab names.
 */
package com.netease.wb.widget;

public interface TabChangeListener {
    void onTabChanged(TabTitleBar tabTitle, String oldTab, String newTab);
}
