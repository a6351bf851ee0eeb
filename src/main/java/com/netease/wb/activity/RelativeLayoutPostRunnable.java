/*
 * Holds four layout values taken at construction and, when run, passes them as left, top, right
 * and bottom to the layout's sizeChangedListener through onTipTimeChange.
 */
package com.netease.wb.activity;

class RelativeLayoutPostRunnable implements Runnable {
    RelativeLayoutPostRunnable(SendBlogActivity$MyRelativeLayout w, int x, int y, int z, int p) {
        this.layout = w;
        this.left = x;
        this.top = y;
        this.right = z;
        this.bottom = p;
    }

    final int bottom;

    final int top;

    final int right;

    final int left;

    final SendBlogActivity$MyRelativeLayout layout;

    public void run() {
        layout.sizeChangedListener.onTipTimeChange(left, top, right, bottom);
    }
}
