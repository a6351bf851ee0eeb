/*
 * Send-button listener for one wait-for-send row. It queues a WaitForSendSendTask with the tweet
 * on the notification bar, deletes the row from MessageProvider, notifies the adapter, and 100 ms
 * later refreshes the empty state.
 */
package com.netease.wb.activity;

import android.os.Handler;
import android.view.View;

import com.netease.comment.Tweet;
import com.netease.wb.provider.MessageProvider;
import com.netease.wb.widget.NotificationBar;

class WaitForSendItemClickListener implements View.OnClickListener {

    final WaitForSendAdapter adapter;
    final Tweet tweet;
    final int type;
    final int id;

    WaitForSendItemClickListener(WaitForSendAdapter adapter, Tweet tweet, int type, int id) {

        this.adapter = adapter;
        this.tweet = tweet;
        this.type = type;
        this.id = id;

    }

    @Override
    public void onClick(View v) {
        if (tweet != null) {

            NotificationBar.getInstance(adapter.activity.appContext).enqueue(new WaitForSendSendTask(this), tweet);

            // The row is deleted right after queuing, before the send result arrives, and a
            // failure later reaches the activity's notifyFailure through WaitForSendListener.
            MessageProvider.delete(adapter.activity.appContext, id);
            adapter.activity.adapter.notifyDataSetChanged();
            new Handler().postDelayed(new RefreshEmptyStateRunnable(this), 100);
        }
    }

}
