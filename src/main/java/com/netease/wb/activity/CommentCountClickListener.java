/*
 * Handles a tap on the root status's comment count. A non-empty tag other than "0" opens
 * CommentRetweetListActivity for rootStatus with 2 and 0. Otherwise it opens the comment composer
 * for the root status id.
 */
package com.netease.wb.activity;

import android.view.View;

import com.netease.location.CommonUtils;

class CommentCountClickListener implements
		View.OnClickListener {
	final StatuesDetailActivity activity;

	CommentCountClickListener(StatuesDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String tag = (String) activity.commentCountView.getTag();
		if (!CommonUtils.isEmpty(tag) && !tag.equals("0")) {
			if (activity.rootStatus != null) {
				CommentRetweetListActivity.start(activity, activity.rootStatus, 2, 0);
			}
		} else {
			SendBlogActivity.startComment(activity,
					activity.currentStatus.rootInReplyToStatusId, null, null,
					null, activity.currentStatus);
		}
	}
}
