/*
 * Receives server replies for the daily hot screen and applies them to the activity. Loaded hot
 * data goes to onHotDataLoaded, and a load error passes null there instead. Retweet replies are
 * matched against activity.items, the pending list filled by DailyHotRetweetCallback, whose blogId
 * field holds the request id as a string. A matched success marks the retweeted status in the hot
 * data and repaints the list. A matched error shows the failure on the notification bar, the error
 * handler and a toast.
 */
package com.netease.wb.activity;

import android.widget.Toast;

import com.netease.comment.Status;
import com.netease.comment.Tweet;
import com.netease.comment.TrendingContent;
import com.netease.resources.R;
import com.netease.wb.blog.MessageDispatcher;
import com.netease.wb.skin.SkinManager;
import com.netease.wb.widget.NotificationBar;

class DailyHotWeiboCallback extends MessageDispatcher {

	final DailyHotActivity activity;

	DailyHotWeiboCallback(DailyHotActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDailyHot(int rid, TrendingContent data) {
		activity.onHotDataLoaded(data);
	}

	@Override
	public void onRetweetStatusError(int reqId, int errorCode,
			String errorMsg, int category) {

		for (PendingRetweet item : activity.items) {
			// Matching parses blogId, which here holds the request id, e.g. an entry "17" matches
			// reqId 17.
			if (Integer.valueOf(item.blogId) == reqId) {
				activity.items.remove(item);
				NotificationBar.getInstance(activity).showText(
						activity.getString(R.string.retweet_blog_failed));
				Tweet info = NotificationBar.getInstance(activity)
						.getCurrentInfo();
				new ErrorHandler(activity, info).showError(category);
				Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT)
						.show();
			}
		}		
	}

	@Override
	public void onRetweetStatus(int reqid, Status data) {

		// Entries whose parsed id differs from reqid are skipped until the matching one is found.
		for (PendingRetweet item : activity.items) {
			if (Integer.valueOf(item.blogId) != reqid)
				continue;
			activity.items.remove(item);
			NotificationBar.getInstance(activity).showWithIcon(
					SkinManager.getSkinDrawable(activity,
							R.drawable.following),
					activity.getString(R.string.retweet_success));
			NotificationBar.getInstance(activity).dismissLater();
			Toast.makeText(activity,
					activity.getString(R.string.retweet_success),
					Toast.LENGTH_SHORT).show();
			// update listbox data
			int trendingLength = activity.hotData.retweets.length;
			for (int i = 0; i < trendingLength; i++) {
				// Every entry whose statusId equals the reply's rootInReplyToStatusId is marked,
				// in both the retweets and columns arrays, so a status shown in both gets both
				// flags set.
				if (activity.hotData.retweets[i].statusId
						.equals(data.rootInReplyToStatusId)) {
					activity.hotData.retweets[i].quickRetweeted = true;
				}
			}
			int columnLength = activity.hotData.columns.length;
			for (int i = 0; i < columnLength; i++) {
				if (activity.hotData.columns[i].status.statusId
						.equals(data.rootInReplyToStatusId)) {
					activity.hotData.columns[i].status.quickRetweeted = true;
				}
			}
			
			// repaint the listbox for the new content
			activity.tagListAdapter.notifyDataSetChanged();
			// Only the first matching pending entry is handled, and the loop ends right after the
			// list was changed.
			break;
		}
	}


	@Override
	public void onDailyHotError(int rid, int errorCode, String errorMsg) {
		// null tells the activity that no hot data arrived.
		activity.onHotDataLoaded(null);
		Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
	}
	

}
