/*
 * Runs a quick retweet of one daily hot status and records the request so DailyHotWeiboCallback
 * can match the server reply.
 */
package com.netease.wb.activity;

import com.netease.resources.R;
import com.netease.wb.blog.BlogApi;
import com.netease.wb.widget.NotificationBar;
import com.netease.wb.widget.NotificationTask;

class DailyHotRetweetCallback implements NotificationTask{
		
		final DailyHotRetweetClickListener owner;
		final PendingRetweet blog;
		
		DailyHotRetweetCallback(DailyHotRetweetClickListener owner, PendingRetweet blog){
			this.owner = owner;
			this.blog = blog;
		}
		@Override
		public void start() {
			NotificationBar.getInstance(owner.activity).showProgress(
					owner.activity.getString(R.string.retweet_blog));
			// The returned request id replaces the blog id in the pending entry added below, and
			// the reply handler parses that string back to an int to match it.
			short requsetid = BlogApi.getInstance().retweet(
							blog.blogId, "", false, false, false, true);	
					
			owner.activity.items.add(new PendingRetweet(String.valueOf(requsetid),
													blog.text));
		}
			
}
