/*
 * Confirm callback that calls the activity's loadComments with null, since no text is entered on
 * this path.
 */
package com.netease.wb.activity;

import com.netease.wb.widget.ConfirmCallback;

class CommentLoadMoreListener implements ConfirmCallback {
    final CommentRetweetTabActivity activity;

    CommentLoadMoreListener(CommentRetweetTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.loadComments(null);
    }

}
