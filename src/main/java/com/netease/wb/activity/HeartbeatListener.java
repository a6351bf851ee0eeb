package com.netease.wb.activity;

import com.netease.heartbeat.HeartBeatListener;

/**
 * First called 1000 ms after onCreate, then after each refresh time set in settings: each call
 * posts the unread check. It stops once the tab screen is destroyed.
 */
class HeartbeatListener implements HeartBeatListener {

	final weiboTabActivity activity;

	HeartbeatListener(weiboTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public long onHeartBeat() {
		if (activity.destroyed) {
			return 0;
		}
		activity.postDelayedRefresh();
		// The next check comes after the refresh time chosen in settings (five minutes by default).
		activity.refreshIntervalMs = SettingActivity.getRefreshTime(activity) * 1000L;
		return activity.refreshIntervalMs;
	}
}
