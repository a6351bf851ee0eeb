/*
 * Applies profile server replies to the user info edit screen. Profile updates are accepted only
 * for the user being edited and refill the nickname and description fields. Image upload replies
 * are matched by activity.uploadRequestId. Success stores the new image URL and redraws the user
 * info, and an error shows a long toast.
 */
package com.netease.wb.activity;

import android.widget.Toast;

import com.netease.comment.User;
import com.netease.wb.blog.MessageDispatcher;

class EditUserInfoCallback extends MessageDispatcher{

	final EditUserInfoActivity activity;
	
	EditUserInfoCallback(EditUserInfoActivity activity){
		this.activity = activity;
	}
	@Override
	public void onUpdateProfile(int rid, User data) {
		// No request id is checked here, so any profile update for this user id refreshes the
		// fields.
		if(data !=null && data.id.equals(activity.userId))
		{
			activity.userName = data.name;
			
			activity.description = data.description;
			
			activity.nicknameEdit.setText(activity.userName);
			activity.descriptionEdit.setText(activity.description);
		}
	}

	
	@Override
	public void onUpdateProfileImage(int reqID, User user) {
		if(activity.uploadRequestId == reqID)
		{
			activity.dismissProgress();
			// Progress is already dismissed once the id matches, even when the user is null or a
			// different user.
			if(user != null && user.id.equals(activity.userId))
			{
				activity.imageUrl = user.profileImageUrl;
				
				activity.showUserInfo();
			}
		}
	}

	@Override
	public void onUpdateProfileImageError(int rid, int errorCode, String errorString) {
		if(activity.uploadRequestId == rid)
		{
			activity.dismissProgress();
			Toast.makeText(activity, errorString, Toast.LENGTH_LONG).show();
		}
	}
}
