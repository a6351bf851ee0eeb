/*
 * Handles context-menu results for a row in the comment/retweet list. Action 5 removes the status
 * from the activity's retweetAdapter, and other actions do nothing.
 */
package com.netease.wb.activity;

import com.netease.comment.Status;
import com.netease.wb.widget.ItemActionListener;

class CommentItemActionListener implements ItemActionListener {
    final CommentItemClickListener parent;

    CommentItemActionListener(CommentItemClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onItemAction(int action, Status status) {
        switch (action) {
        case 5:
            parent.activity.retweetAdapter.removeItem(status);
            break;
        }
    }
}
