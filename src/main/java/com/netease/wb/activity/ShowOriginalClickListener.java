/*
 * Opens a new detail screen for the root status that the shown status replies to, passing 0 and no
 * tag; taps do nothing while no root id is set.
 */
package com.netease.wb.activity;

import android.view.View;

import com.netease.location.CommonUtils;

class ShowOriginalClickListener implements
		View.OnClickListener {
	final StatuesDetailActivity activity;

	ShowOriginalClickListener(StatuesDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.currentStatus != null
				&& !CommonUtils
						.isEmpty(activity.currentStatus.rootInReplyToStatusId)) {
			StatuesDetailActivity.startWithTag(activity,
					activity.currentStatus.rootInReplyToStatusId, 0, null);
		}
	}
}
