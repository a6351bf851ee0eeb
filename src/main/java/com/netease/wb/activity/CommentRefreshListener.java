/*
 * Confirm callback that calls the activity's loadRetweets with a null argument, since no text is
 * entered on this path.
 */
package com.netease.wb.activity;

import com.netease.wb.widget.ConfirmCallback;

class CommentRefreshListener implements ConfirmCallback {
    final CommentRetweetTabActivity activity;

    CommentRefreshListener(CommentRetweetTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.loadRetweets(null);
    }

}
