/*
 * On click, starts a retweet of the activity's status through SendBlogActivity, passing the status
 * author's name along with its ids.
 */
package com.netease.wb.activity;

import android.view.View;

import com.netease.location.CommonUtils;

class ShareWithMentionClickListener implements View.OnClickListener {
    final CommentRetweetTabActivity activity;

    ShareWithMentionClickListener(CommentRetweetTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String suffixText = null;
        // A quoted suffix is added only when the status replies to another one, for example "
        // ||@name:text"; otherwise suffixText stays null.
        if (!CommonUtils.isEmpty(activity.status.rootInReplyToStatusId)) {
            suffixText = " ||@" + activity.status.user.name + ":" + activity.status.textWithoutLink;
        }
        SendBlogActivity.startRetweet(activity, activity.status.statusId, activity.status.rootInReplyToStatusId, activity.status.rootInReplyToUserName, activity.status.user.name, suffixText, activity.status);
    }

}
