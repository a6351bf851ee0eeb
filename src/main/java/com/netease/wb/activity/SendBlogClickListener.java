/*
 * Opens the comment composer for the shown status with its id, root id, root user name and the
 * status itself; does nothing before a status is bound.
 */
package com.netease.wb.activity;

import android.view.View;

class SendBlogClickListener implements View.OnClickListener {
	final StatuesDetailActivity activity;

	SendBlogClickListener(StatuesDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.currentStatus != null) {
			SendBlogActivity.startComment(activity, activity.currentStatus.statusId,
					activity.currentStatus.rootInReplyToStatusId,
					activity.currentStatus.rootInReplyToUserName, null,
					activity.currentStatus);
		}
	}
}
