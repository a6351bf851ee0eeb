/*
 * Captures a layout's bounds at construction and, when run, forwards them to that layout's
 * sizeListener through onLayoutChanged. The listener sees the values from when the runnable was
 * made.
 */
package com.netease.wb.activity;

class LinearLayoutPostRunnable implements Runnable {
    final int left;

    final int right;

    final int bottom;

    final int top;

    final SelectActivity$MyLinearLayout layout;

    LinearLayoutPostRunnable(SelectActivity$MyLinearLayout layout, int left, int top,
            int right, int bottom) {
        this.layout = layout;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public void run() {
        layout.sizeListener.onLayoutChanged(left, top, right, bottom);
    }
}
