/*
 * On click, starts SendBlogActivity in comment mode for the activity's status, passing its id, its
 * root reply id and the root author's name.
 */
package com.netease.wb.activity;

import android.view.View;

class ShareClickListener implements View.OnClickListener {
    final CommentRetweetTabActivity activity;

    ShareClickListener(CommentRetweetTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SendBlogActivity.startComment(activity, activity.status.statusId, activity.status.rootInReplyToStatusId, activity.status.rootInReplyToUserName, null, activity.status);
    }

}
