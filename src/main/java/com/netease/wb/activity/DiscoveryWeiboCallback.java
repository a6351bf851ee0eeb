/*
 * Receives server replies for the discovery screen and applies them to the activity. Loaded data
 * goes to onDiscoveryDataLoaded, and a load error passes null there instead plus a toast. Retweet
 * replies are matched against activity.items, whose blogId field holds the request id as a string
 * put there by DiscoveryRetweetCallback. A matched success marks the retweeted status in the
 * discovery data and repaints the list. A matched error reports the failure on the notification
 * bar, through ErrorHandler and in a toast.
 */
package com.netease.wb.activity;

import android.widget.Toast;

import com.netease.comment.InteractionCounts;
import com.netease.comment.Status;
import com.netease.comment.Tweet;
import com.netease.resources.R;
import com.netease.wb.blog.MessageDispatcher;
import com.netease.wb.widget.NotificationBar;

class DiscoveryWeiboCallback extends MessageDispatcher {

	final DiscoveryActivity activity;

	DiscoveryWeiboCallback(DiscoveryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDiscovery(int rid, InteractionCounts data) {
		activity.onDiscoveryDataLoaded(data);
	}

	@Override
	public void onRetweetStatusError(int reqId, int errorCode,
			String errorMsg, int category) {

		for (PendingRetweet item : activity.items) {
			// Matching parses blogId as the request id, e.g. an entry "17" matches reqId 17.
			if (Integer.valueOf(item.blogId) == reqId) {
				activity.items.remove(item);
				NotificationBar.getInstance(activity).showText(
						activity.getString(R.string.retweet_blog_failed));
				Tweet info = NotificationBar.getInstance(activity)
						.getCurrentInfo();
				// The error handler works with the tweet the notification bar is currently
				// showing, i.e. the retweet that failed.
				new ErrorHandler(activity, info).showError(category);
				Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT)
						.show();
			}
		}

	}

	@Override
	public void onRetweetStatus(int reqid, Status data) {

		for (PendingRetweet item : activity.items) {
			// Entries whose parsed id differs from reqid are skipped until the matching one is
			// found.
			if (Integer.valueOf(item.blogId) != reqid)
				continue;
			activity.items.remove(item);
			NotificationBar.getInstance(activity).showWithIcon(
					activity.getResources().getDrawable(
							R.drawable.following),
					activity.getString(R.string.retweet_success));
			NotificationBar.getInstance(activity).dismissLater();
			Toast.makeText(activity,
					activity.getString(R.string.retweet_success),
					Toast.LENGTH_SHORT).show();
			// update listbox data
			int attitudeLength = activity.discoveryData.attitude.length;
			for (int i = 0; i < attitudeLength; i++) {
				if (activity.discoveryData.attitude[i].statusId
						.equals(data.rootInReplyToStatusId)) {
					activity.discoveryData.attitude[i].quickRetweeted = true;
				}
			}
			int dailyLength = activity.discoveryData.daily.length;
			for (int i = 0; i < dailyLength; i++) {
				if (activity.discoveryData.daily[i].statusId
						.equals(data.rootInReplyToStatusId)) {
					activity.discoveryData.daily[i].quickRetweeted = true;
				}
			}
			int emotionLength = activity.discoveryData.emotion.length;
			for (int i = 0; i < emotionLength; i++) {
				if (activity.discoveryData.emotion[i].statusId
						.equals(data.rootInReplyToStatusId)) {
					activity.discoveryData.emotion[i].quickRetweeted = true;
				}
			}
			int gentieLength = activity.discoveryData.gentie.length;
			for (int i = 0; i < gentieLength; i++) {
				if (activity.discoveryData.gentie[i].statusId
						.equals(data.rootInReplyToStatusId)) {
					activity.discoveryData.gentie[i].quickRetweeted = true;
				}
			}
			int originalLenth = activity.discoveryData.original.length;
			for (int i = 0; i < originalLenth; i++) {
				if (activity.discoveryData.original[i].statusId
						.equals(data.rootInReplyToStatusId)) {
					activity.discoveryData.original[i].quickRetweeted = true;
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
	public void onDiscoveryError(int rid, int errorCode, String errorMsg) {
		activity.onDiscoveryDataLoaded(null);
		Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
	}

}
