/*
 * Text callback that forwards the entered text to the activity's loadComments; it is the
 * text-entry counterpart of CommentLoadMoreListener.
 */
package com.netease.wb.activity;

import com.netease.wb.widget.TextCallback2;

class CommentLoadMoreQueryListener implements TextCallback2 {
    final CommentRetweetTabActivity activity;

    CommentLoadMoreQueryListener(CommentRetweetTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextEntered(String text) {
        activity.loadComments(text);
    }

}
