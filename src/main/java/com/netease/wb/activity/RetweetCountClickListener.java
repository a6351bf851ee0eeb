/*
 * Handles a tap on the root status's retweet count. A non-empty tag other than "0" opens
 * CommentRetweetListActivity for rootStatus with 1 and 0. Otherwise it opens the retweet composer
 * for the root status id and root user name.
 */
package com.netease.wb.activity;

import android.view.View;

import com.netease.location.CommonUtils;

class RetweetCountClickListener implements
		View.OnClickListener {
	final StatuesDetailActivity activity;

	RetweetCountClickListener(StatuesDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String tag = (String) activity.retweetCountView.getTag();
		if (!CommonUtils.isEmpty(tag) && !tag.equals("0")) {
			if (activity.rootStatus != null) {
				CommentRetweetListActivity.start(activity, activity.rootStatus, 1, 0);
			}
		} else {
			SendBlogActivity.startRetweet(activity,
					activity.currentStatus.rootInReplyToStatusId, null, null,
					activity.currentStatus.rootInReplyToUserName, null,
					activity.currentStatus);
		}
	}
}
