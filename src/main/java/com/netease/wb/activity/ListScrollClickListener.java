/*
 * On click, calls moveHeaderBy(0) on the list currently shown. That is commentList when listType
 * is 2, which TabCheckedListener sets, and retweetList otherwise.
 */
package com.netease.wb.activity;

import android.view.View;

class ListScrollClickListener implements ViewClickHandler {
    private final CommentRetweetListActivity activity;

    ListScrollClickListener(CommentRetweetListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleClick(View view) {
        if (activity.listType == 2) {
            activity.commentList.moveHeaderBy(0);
        } else {
            activity.retweetList.moveHeaderBy(0);
        }
    }
}
