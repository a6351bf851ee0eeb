/*
 * Opens a preview of the user's profile image on click. Until userInfo has been loaded, the click
 * is ignored.
 */
package com.netease.wb.activity;

import android.view.View;

class ProfileClickListener implements View.OnClickListener {
	
	final UserInfoActivity activity;
	
	ProfileClickListener(UserInfoActivity activity) {
		this.activity = activity;
	}

    @Override
    public void onClick(View arg0) {
    	if (activity.userInfo != null) {
    		ImagePreviewDialog.showPreview(activity, activity.userInfo.profileImageUrl, true);
    	}
    }
}
