/*
 * Text callback that passes the entered text to the activity's refreshComments; it is the
 * text-entry counterpart of CommentRetryListener.
 */
package com.netease.wb.activity;

import com.netease.wb.widget.TextCallback2;

class CommentRetryQueryListener implements TextCallback2 {
    final CommentRetweetTabActivity activity;

    CommentRetryQueryListener(CommentRetweetTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextEntered(String text) {
        activity.refreshComments(text);
    }

}
