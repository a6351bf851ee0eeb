/*
 * Notification-bar task that resends one stored item according to its type when the bar starts it.
 * Each branch shows a progress message, starts the matching BlogApi request, and stores the
 * returned request id in the activity's sendStatus. WaitForSendListener compares incoming results
 * against that id. Types 3 and 4 share one request, and types outside 1 to 5 do nothing.
 */
package com.netease.wb.activity;

import com.netease.async.AsyncTask2;
import com.netease.resources.R;
import com.netease.wb.blog.BlogApi;
import com.netease.wb.widget.NotificationBar;
import com.netease.wb.widget.NotificationTask;

class WaitForSendSendTask implements NotificationTask {

    final WaitForSendItemClickListener clickListener;

    WaitForSendSendTask(WaitForSendItemClickListener clickListener) {
        this.clickListener = clickListener;

    }

    @Override
    public void start() {

        switch (clickListener.type) {
            case 1:

                NotificationBar.getInstance(clickListener.adapter.activity.appContext)
                        .showProgress(clickListener.adapter.activity.getString(R.string.send_blog));
                // Type 1 posts a new status with its image path, reply id, source, dispatch,
                // location, vid, method and keyfrom.
                clickListener.adapter.activity.sendStatus = BlogApi.getInstance().queryByFourStringsFlagFive(
                        clickListener.tweet.content, clickListener.tweet.imageUrl, clickListener.tweet.replyId,
                        clickListener.tweet.source, clickListener.tweet.dispatch, clickListener.tweet.latitude,
                        clickListener.tweet.longitude, clickListener.tweet.vid, clickListener.tweet.method,
                        clickListener.tweet.keyfrom);
                break;

            case 2:

                NotificationBar.getInstance(clickListener.adapter.activity.appContext)
                        .showProgress(clickListener.adapter.activity.getString(R.string.retweet_blog));
                // Type 2 passes the target id and text with four flags, including isFast.
                clickListener.adapter.activity.sendStatus = BlogApi.getInstance().queryByTwoNamesFourFlags(
                        clickListener.tweet.id, clickListener.tweet.content, clickListener.tweet.isComment,
                        clickListener.tweet.isCommentToRoot, clickListener.tweet.isRetweetAppendContext,
                        clickListener.tweet.isFast);
                break;

            case 3:
            case 4:
                NotificationBar.getInstance(clickListener.adapter.activity.appContext)
                        .showProgress(clickListener.adapter.activity.getString(R.string.comment_blog));
                // Comments and replies pass the target id and text with three flags, including
                // isRetweet.
                clickListener.adapter.activity.sendStatus = BlogApi.getInstance().queryByTwoNamesThreeFlags(
                        clickListener.tweet.id, clickListener.tweet.content, clickListener.tweet.isRetweet,
                        clickListener.tweet.isCommentToRoot, clickListener.tweet.isRetweetAppendContext);
                break;
            case 5:
                // Type 5 builds the request first so its id is recorded in sendStatus before
                // submitRequest starts it, with the progress message shown in between.
                AsyncTask2 at = BlogApi.getInstance().fetchResponse(clickListener.tweet.id, clickListener.tweet.content,
                        clickListener.tweet.isRetweet);
                clickListener.adapter.activity.sendStatus = at.getId();

                NotificationBar.getInstance(clickListener.adapter.activity.appContext)
                        .showProgress(clickListener.adapter.activity.getString(R.string.send_building));
                BlogApi.getInstance().submitRequest(at);
                break;
            default:
        }
    }

}
