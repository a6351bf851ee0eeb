/*
 * Opens the user info screen for the author of the shown status with the author's name, id and
 * screen name; nothing happens while the status or its user is unset.
 */
package com.netease.wb.activity;

import android.view.View;

class AuthorClickListener implements View.OnClickListener {
	final StatuesDetailActivity activity;

	AuthorClickListener(StatuesDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.currentStatus != null && activity.currentStatus.user != null) {
			UserInfoActivity.start(activity, activity.currentStatus.user.name,
					activity.currentStatus.user.id,
					activity.currentStatus.user.screenName);
		}
	}
}
