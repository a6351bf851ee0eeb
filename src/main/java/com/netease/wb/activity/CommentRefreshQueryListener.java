/*
 * Text callback that passes the entered text to the activity's loadRetweets; it is the text-entry
 * counterpart of CommentRefreshListener.
 */
package com.netease.wb.activity;

import com.netease.wb.widget.TextCallback2;

class CommentRefreshQueryListener implements TextCallback2 {
    final CommentRetweetTabActivity activity;

    CommentRefreshQueryListener(CommentRetweetTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextEntered(String text) {
        activity.loadRetweets(text);
    }

}
