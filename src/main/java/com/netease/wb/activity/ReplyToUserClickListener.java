/*
 * Opens the retweet composer for the shown status with its id, root id, root user name, author
 * name and the status itself.
 */
package com.netease.wb.activity;

import android.view.View;

import com.netease.location.CommonUtils;

class ReplyToUserClickListener implements View.OnClickListener {
	final StatuesDetailActivity activity;

	ReplyToUserClickListener(StatuesDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.currentStatus != null) {
			String retweetThread = null;
			// Only a status with a root id gets retweetThread, built as " ||@" + author name + ":"
			// + text; author "a" with text "hi" gives " ||@a:hi".
			if (!CommonUtils
					.isEmpty(activity.currentStatus.rootInReplyToStatusId)) {
				retweetThread = " ||@" + activity.currentStatus.user.name + ":"
						+ activity.currentStatus.textWithoutLink;
			}

			SendBlogActivity.startRetweet(activity,
					activity.currentStatus.statusId,
					activity.currentStatus.rootInReplyToStatusId,
					activity.currentStatus.rootInReplyToUserName,
					activity.currentStatus.user.name, retweetThread,
					activity.currentStatus);
		}
	}
}
