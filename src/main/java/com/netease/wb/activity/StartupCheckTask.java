package com.netease.wb.activity;

import com.netease.config.app.DeviceInfo;
import com.netease.location.CommonUtils;
import com.netease.wb.blog.BlogApi;

/**
 * Runs 3 s after the tab screen starts: checks the server for a newer version. exitListener takes
 * the reply.
 */
class StartupCheckTask implements Runnable {

	final weiboTabActivity activity;

	StartupCheckTask(weiboTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.destroyed) {
			return;
		}
		activity.startupCheckId = BlogApi.getInstance().queryFavoritesByTwoNames(DeviceInfo.getDeviceId(), CommonUtils.getVersionName(activity));
	}
}
