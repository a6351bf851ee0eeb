/*
 * Task that, when started, shows a commenting progress message and passes activity.replyId, the
 * text, the forward flag and the root-comment checkbox state to BlogApi.queryByTwoNamesThreeFlags.
 * The returned request id is stored in activity.charLimit, which PublishResultListener compares
 * against incoming results.
 */
package com.netease.wb.activity;

import com.netease.resources.R;
import com.netease.wb.blog.BlogApi;
import com.netease.wb.widget.NotificationBar;
import com.netease.wb.widget.NotificationTask;

class CommentCallback implements NotificationTask {
    final SendBlogActivity activity;

    CommentCallback(SendBlogActivity activity, String content, boolean shouldRetweet) {
        this.activity = activity;
        this.content = content;
        this.forward = shouldRetweet;
    }

    final String content;

    final boolean forward;

    public void start() {
        NotificationBar.getInstance(activity).showProgress(
                activity.getString(R.string.comment_blog));
        activity.charLimit = BlogApi.getInstance().queryByTwoNamesThreeFlags(
                activity.replyId, content, forward,
                activity.commentRootCheckBox.isChecked(), true);
    }
}
