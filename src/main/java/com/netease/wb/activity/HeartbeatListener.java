package com.netease.wb.activity;

import com.netease.heartbeat.HeartBeatListener;

/**
 * First called 1000 ms after onCreate, then every refreshIntervalMs: each call posts the unread
 * check. It stops once the tab screen is destroyed.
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
		return activity.refreshIntervalMs;
	}
}
