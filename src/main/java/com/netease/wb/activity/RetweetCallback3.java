/*
 * Queued notification task that sends a quick retweet when the notification bar starts it. It
 * shows a progress message and sends queryByTwoNamesFourFlags with the entry's id. It then records
 * a new RetweetEntry keyed by the returned request id as a string, keeping the original extra and
 * the clicked view, so UserInfoNetCallback can match the result.
 */
package com.netease.wb.activity;

import android.view.View;

import com.netease.resources.R;
import com.netease.wb.blog.BlogApi;
import com.netease.wb.widget.NotificationBar;
import com.netease.wb.widget.NotificationTask;

class RetweetCallback3 implements NotificationTask {
    final RetweetClickListener2 retweetClick;
    final RetweetEntry tag;
    final View view;

    RetweetCallback3(RetweetClickListener2 retweetClick, RetweetEntry tag, View view) {
        this.retweetClick = retweetClick;
        this.tag = tag;
        this.view = view;
    }

    @Override
    public void start() {
        NotificationBar nb = NotificationBar
                .getInstance(retweetClick.activity);
        nb.showProgress(retweetClick.activity.getString(R.string.retweet_blog));
        short reqId = BlogApi.getInstance().queryByTwoNamesFourFlags(tag.id, "",
                false, false, false, true);
        retweetClick.activity.pendingRetweets.add(new RetweetEntry(String.valueOf(reqId),
                tag.extra, view));
    }
}
