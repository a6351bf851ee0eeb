/*
 * Handles the profile update reply for the single-field edit screen, ignoring replies whose id is
 * not activity.requestId. Success dismisses the progress, removes the activity's listener from
 * BlogApi and closes the screen. An error removes the listener and shows the error, leaving the
 * screen open.
 */
package com.netease.wb.activity;

import com.netease.comment.User;
import com.netease.wb.blog.BlogApi;
import com.netease.wb.blog.MessageDispatcher;

class EditCertainInfoCallback extends MessageDispatcher{

	final EditCertainInfoActivity activity;
	
	EditCertainInfoCallback(EditCertainInfoActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onUpdateProfile(int rid, User data) {
		if (activity.requestId == rid) {
			activity.dismissProgress();
			BlogApi.getInstance().removeListener(activity.requestListener);
			activity.finish();
		}
	}

	@Override
	public void onUpdateProfileError(int rid, int errorCode, String errorString) {
		if (activity.requestId == rid) {
			BlogApi.getInstance().removeListener(activity.requestListener);
			activity.showError(errorCode, errorString);
		}
	}
	
}
