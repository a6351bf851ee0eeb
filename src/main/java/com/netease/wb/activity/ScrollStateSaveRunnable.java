/*
 * Stores the current vertical scroll offset in scrollPosition before emptying the list containers,
 * because removing the rows shrinks the scroll range; ListRefreshRunnable later rebuilds them and
 * scrolls back.
 */
package com.netease.wb.activity;

class ScrollStateSaveRunnable implements Runnable {
    final UserInfoActivity activity;

    ScrollStateSaveRunnable(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.scrollPosition = activity.scrollView.getScrollY();
        activity.blogContent.removeAllViews();
        activity.microContent.removeAllViews();
        activity.favoriteContent.removeAllViews();
        activity.favoriteContent.removeAllViews();
        activity.followContent.removeAllViews();
    }
}
