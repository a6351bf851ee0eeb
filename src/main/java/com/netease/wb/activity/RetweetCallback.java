/*
 * Queued on NotificationBar by RetweetClickListener. It shows retweet progress, sends the retweet
 * request for the stored status id, and records the request code with the status text in
 * activity.pendingRetweets.
 */
package com.netease.wb.activity;

import com.netease.resources.R;
import com.netease.wb.blog.BlogApi;
import com.netease.wb.widget.NotificationBar;
import com.netease.wb.widget.NotificationTask;

class RetweetCallback implements NotificationTask {
    
    final RetweetClickListener outer;
    final PendingRetweet entry;
    
    RetweetCallback(RetweetClickListener outer, PendingRetweet entry) {
        this.outer = outer;
        this.entry = entry;
    }
    
    @Override
    public void start() {
        NotificationBar.getInstance(outer.activity).showProgress(outer.activity.getString(R.string.retweet_blog));
        // Uses the same arguments as the Tweet built in RetweetClickListener: empty text and the
        // flags false, false, false, true.
        short code = BlogApi.getInstance().queryByTwoNamesFourFlags(entry.blogId, "", false, false, false, true);        
        // The returned short code is stored as a string, paired with the status text, in
        // activity.pendingRetweets.
        outer.activity.pendingRetweets.add(new PendingRetweet(String.valueOf(code), entry.text));        
    }
}
