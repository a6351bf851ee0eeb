/*
 * Turns server replies for the recommendation screen into updates on its activity. Channel results
 * clear the loading flag and pass the recommendation to showRecommendation, or null on failure.
 * Follow and unfollow results go to updateUser or showError. A retweet reply is matched against
 * the activity's pendingRetweets by comparing each entry's blogId, parsed as an integer, with the
 * request id. The matching entry is removed and the outcome is shown in the notification bar and
 * in a toast.
 */
package com.netease.wb.activity;

import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.netease.comment.Recommendation;
import com.netease.comment.Status;
import com.netease.comment.Tweet;
import com.netease.comment.User;
import com.netease.resources.R;
import com.netease.wb.blog.GroupDialog;
import com.netease.wb.blog.MessageDispatcher;
import com.netease.wb.skin.SkinManager;
import com.netease.wb.widget.NotificationBar;

import java.util.List;

class MicrolifeRecommendCallback extends MessageDispatcher{

	final MicrolifeRecommendActivity activity;
	MicrolifeRecommendCallback(MicrolifeRecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChannelRecommendError(int requestId, int errorCode, String errorMsg) {
		activity.loading = false;
		MicrolifeRecommendActivity.showRecommendation(activity, null);
		Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onFollowUserError(int requestId, int errorCode, String errorMsg) {
		MicrolifeRecommendActivity.showError(activity, requestId, errorMsg);
	}

	@Override
	public void onUnfollowUserError(int requestId, int errorCode, String errorMsg) {
		MicrolifeRecommendActivity.showError(activity, requestId, errorMsg);
	}

	@Override
	public void onChannelRecommend(int requestId, Recommendation recommendation) {
		activity.loading = false;
		MicrolifeRecommendActivity.showRecommendation(activity, recommendation);
	}

	@Override
	public void onRetweetStatusError(int requestId, int errorCode, String errorMsg, int retryAfter) {
		// The loop breaks right after the remove, so the for-each iterator never advances over the
		// changed list.
		for (PendingRetweet pendingRetweet : (List<PendingRetweet>) activity.pendingRetweets) {
			// For example, a blogId of "42" matches requestId 42; unmatched replies change
			// nothing.
			if (Integer.valueOf(pendingRetweet.blogId) == requestId) {
				activity.pendingRetweets.remove(pendingRetweet);
				NotificationBar.getInstance(activity).showText(activity.getString(R.string.retweet_blog_failed));
				// The tweet the notification bar is currently showing is passed to ErrorHandler
				// along with retryAfter.
				Tweet currentInfo = NotificationBar.getInstance(activity).getCurrentInfo();
				final ErrorHandler handler = new ErrorHandler(activity, currentInfo);
				handler.showError(retryAfter);
				Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}

	@Override
	public void onRetweetStatus(int requestId, Status status) {
		for (PendingRetweet pendingRetweet : (List<PendingRetweet>) activity.pendingRetweets) {
			if (Integer.valueOf(pendingRetweet.blogId) != requestId) {
				continue;
			}
			activity.pendingRetweets.remove(pendingRetweet);
			
			Drawable icon = SkinManager.getSkinDrawable(activity, R.drawable.following);
			NotificationBar.getInstance(activity).showWithIcon(icon,
					activity.getString(R.string.retweet_success));
			NotificationBar.getInstance(activity).dismissLater();
			Toast.makeText(activity, activity.getString(R.string.retweet_success), Toast.LENGTH_SHORT).show();
			
			// Every nearby item whose statusId equals the new status's rootInReplyToStatusId is
			// marked quickRetweeted, and then the adapter is told to redraw its rows.
			final int len = activity.recommendData.nearbyUsers.length;
			for (int idx = 0; idx < len; idx++) {
				Status st = activity.recommendData.nearbyUsers[idx];
				String statusId = st.statusId;
				if (statusId.equals(status.rootInReplyToStatusId)) {
					activity.recommendData.nearbyUsers[idx].quickRetweeted = true;
				}
			}
			
			activity.adapter.notifyDataSetChanged();
			break;
		}
	}

	@Override
	public void onFollowUser(int requestId, User user) {
		// A follow reply is applied only when its id equals the activity's current requestId; the
		// unfollow and error callbacks make no such check.
		if (activity.requestId != requestId) {
			return;
		}
		MicrolifeRecommendActivity.updateUser(activity, requestId, user);

		// For a user who is not blocked, the group dialog opens; for a blocked user, a toast shows
		// the blacklist message formatted with the user's name.
		if (!user.blocking) {
			GroupDialog dialog = GroupDialog.getInstance();
			dialog.show(activity, user, false);
		} else {
			Toast.makeText(activity,
					String.format(activity.getResources().getString(R.string.follwed_in_blacklist), user.name),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onUnfollowUser(int requestId, User user) {
		MicrolifeRecommendActivity.updateUser(activity, requestId, user);
	}
}
