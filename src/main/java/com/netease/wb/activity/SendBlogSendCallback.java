/*
 * Task that, when started, shows a sending progress message and passes the text, location fields,
 * image filter and pick action to BlogApi. The returned request id is stored in activity.charLimit
 * so PublishResultListener can match the results.
 */
package com.netease.wb.activity;

import com.netease.resources.R;
import com.netease.wb.blog.BlogApi;
import com.netease.wb.widget.NotificationBar;
import com.netease.wb.widget.NotificationTask;

class SendBlogSendCallback implements NotificationTask {
    final SendBlogActivity activity;

    final String text;

    final boolean anonymous;

    final String replyTo;

    SendBlogSendCallback(SendBlogActivity activity, String text, boolean anonymous,
            String replyTo) {
        this.activity = activity;
        this.text = text;
        this.anonymous = anonymous;
        this.replyTo = replyTo;
    }

    public void start() {
        NotificationBar.getInstance(activity).showProgress(
                activity.getString(R.string.send_blog));
        // An anonymous send passes null in place of replyTo.
        activity.charLimit = BlogApi.getInstance().queryByFourStringsFlagFive(text,
                anonymous ? null : replyTo, activity.replyId, "", true,
                activity.latitude, activity.longitude,
                activity.locationId,
                activity.imageFilter, activity.pickAction);
    }
}
