/*
 * Runnable that calls refreshCurrentList on the tab activity, so a refresh can be posted to run
 * later.
 */
package com.netease.wb.activity;

class CommentTabRefreshTask implements Runnable {

    private final CommentRetweetTabActivity activity;

    CommentTabRefreshTask(CommentRetweetTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshCurrentList();
    }

}
