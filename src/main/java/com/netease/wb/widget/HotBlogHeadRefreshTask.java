/*
 * Wraps a call to HotBlogHead.layoutRows so it can be run later as a Runnable.
 */
package com.netease.wb.widget;

class HotBlogHeadRefreshTask implements Runnable {

    final HotBlogHead head;
    HotBlogHeadRefreshTask(HotBlogHead head) {
        this.head = head;
    }

    @Override
    public void run() {
        head.layoutRows();
    }

}
