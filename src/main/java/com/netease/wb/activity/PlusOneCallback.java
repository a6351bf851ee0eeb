/*
 * Queued notification task that, when started, shows retweet progress, sends the retweet request
 * and records it as pending.
 */
package com.netease.wb.activity;

import com.netease.resources.R;
import com.netease.wb.blog.BlogApi;
import com.netease.wb.widget.NotificationBar;
import com.netease.wb.widget.NotificationTask;

class PlusOneCallback implements NotificationTask {
    
    final PlusOneClickListener clickListener;
    final PendingRetweet blog;
    
    PlusOneCallback(PlusOneClickListener clickListener, PendingRetweet blog) {
        this.clickListener = clickListener;
        this.blog = blog;
    }

    @Override
    public void start() {
        NotificationBar.getInstance(clickListener.owner.activity).showProgress(clickListener.owner.activity.getString(R.string.retweet_blog));
        short requestID = BlogApi.getInstance().queryByTwoNamesFourFlags(blog.blogId, "", false, false, false, true);
        // The returned request number becomes the id of a new PendingRetweet in extraItems.
        // RetweetListener later matches that id against the first argument of the reply.
        clickListener.owner.extraItems.add(new PendingRetweet(String.valueOf(requestID), blog.text));
    }
}
