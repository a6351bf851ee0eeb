/*
 * Routes BlogApi replies to the ShaketoFollowed screen. Suggestion replies count only when their
 * id equals the screen's requestId. They drive the screen by posting state codes to its handler
 * after 2 seconds, or by restarting the shake. Follow and unfollow replies, successful or not, go
 * to updateFollow with the request id, with null as the user on error. Errors also show the server
 * message.
 */
package com.netease.wb.activity;

import android.widget.Toast;

import com.netease.comment.User;
import com.netease.resources.R;
import com.netease.wb.blog.GroupDialog;
import com.netease.wb.blog.MessageDispatcher;

class ShaketoCallback extends MessageDispatcher{

	final ShaketoFollowed shaketoFollowed;

	ShaketoCallback(ShaketoFollowed shaketoFollowed) {
		this.shaketoFollowed = shaketoFollowed;
	}

	@Override
	public void onFollowUserError(int requestId, int errorCode, String errorMsg) {
		shaketoFollowed.showToast(errorMsg);
		shaketoFollowed.updateFollow(null, requestId);
	}

	@Override
	public void onUnfollowUserError(int requestId, int errorCode, String errorMsg) {
		shaketoFollowed.showToast(errorMsg);
		shaketoFollowed.updateFollow(null, requestId);
	}

	@Override
	public void onSuggestionsError(int requestId, int errorCode, String errorMsg) {
		// A stale reply is ignored, such as one whose id a later follow click has replaced.
		if (shaketoFollowed.requestId == requestId) {
			shaketoFollowed.handler.sendEmptyMessageDelayed(3, 2000L);
		}
	}

	@Override
	public void onSuggestions(int requestId, User[] users) {
		if (shaketoFollowed.requestId == requestId) {
			// Null and empty results are treated alike. Code 2 is posted only when the static
			// shakePage equals 2.
			if (users == null || users.length == 0) {
				if (ShaketoFollowed.shakePage == 2) {
					shaketoFollowed.handler.sendEmptyMessageDelayed(2, 2000L);
				} else {
					shaketoFollowed.restartShaking();
				}
			} else {
				shaketoFollowed.users = users;
				shaketoFollowed.handler.sendEmptyMessageDelayed(4, 2000L);
			}
		}
	}

	@Override
	public void onFollowUser(int requestId, User user) {
		shaketoFollowed.updateFollow(user, requestId);
		// A user flagged blocking gets a toast naming them instead of the group dialog.
		if (!user.blocking)
			GroupDialog.getInstance().show(shaketoFollowed, user, false);
		else
			Toast.makeText(shaketoFollowed, String.format(shaketoFollowed.getResources().getString(R.string.follwed_in_blacklist), user.name),
					Toast.LENGTH_SHORT).show();
		
	}

	@Override
	public void onUnfollowUser(int requestId, User user) {
		shaketoFollowed.updateFollow(user, requestId);
	}
	
	public void onUserUpdated(int requestId, User user) {
		shaketoFollowed.updateFollow(user, requestId);
	}
	
	public void onUserStateChanged(int requestId, User user) {
		shaketoFollowed.updateFollow(user, requestId);
	}

}
