/*
 * Confirm callback that calls the activity's refreshComments with null, since no text is supplied
 * on this path.
 */
package com.netease.wb.activity;

import com.netease.wb.widget.ConfirmCallback;

class CommentRetryListener implements ConfirmCallback {
    final CommentRetweetTabActivity activity;

    CommentRetryListener(CommentRetweetTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.refreshComments(null);
    }

}
