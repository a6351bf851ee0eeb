/*
 * Task that, when started, shows a retweet progress message and passes activity.retweetId, the
 * text and the comment and root-comment checkbox states to BlogApi.queryByTwoNamesFourFlags. The
 * returned request id goes into activity.charLimit so PublishResultListener can match the results.
 */
package com.netease.wb.activity;

import com.netease.resources.R;
import com.netease.wb.blog.BlogApi;
import com.netease.wb.widget.NotificationBar;
import com.netease.wb.widget.NotificationTask;

class RetweetCallback2 implements NotificationTask {
    final SendBlogActivity activity;

    RetweetCallback2(SendBlogActivity activity, String text) {
        this.activity = activity;
        this.content = text;
    }

    final String content;

    public void start() {
        NotificationBar.getInstance(activity).showProgress(
                activity.getString(R.string.retweet_blog));
        activity.charLimit = BlogApi.getInstance().queryByTwoNamesFourFlags(
                activity.retweetId, content,
                activity.commentCheckBox.isChecked(),
                activity.commentRootCheckBox.isChecked(), false, false);
    }
}
