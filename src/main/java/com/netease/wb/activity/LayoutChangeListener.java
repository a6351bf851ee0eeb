package com.netease.wb.activity;

/**
 * Arguments are left, top, right, bottom, in that order.
 */
public interface LayoutChangeListener {
    /**
     * Notifies a listener that the layout has changed.
     */
    void onLayoutChanged(int l, int t, int r, int b);
}
