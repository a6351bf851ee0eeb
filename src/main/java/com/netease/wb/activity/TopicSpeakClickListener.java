/*
 * Opens the composer from the topic's speak row, prefilled with the '#'-wrapped tag plus a space.
 */
package com.netease.wb.activity;

import android.view.View;

class TopicSpeakClickListener implements View.OnClickListener {
    
    final MicroTopicAdapter adapter;
    final String text;
    
    TopicSpeakClickListener(MicroTopicAdapter adapter, String text) {
        this.adapter = adapter;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        // Type 1 starts a new post, and type 0 retweets the introduction status, for which getView
        // hides the row when that status is missing. Other types do nothing.
        if (adapter.topic.introductionType == 1) {
            SendBlogActivity.startNewBlog(adapter.activity, text + " ", null, null);
        }
        else if (adapter.topic.introductionType == 0) {
            String title = text + " ";
            com.netease.comment.Status entry = adapter.topic.introductionStatus;
            SendBlogActivity.startRetweetWithCursor(adapter.context, entry.statusId, entry.rootInReplyToStatusId, entry.rootInReplyToUserName, entry.user.name, title , entry);
        }
    }
}
