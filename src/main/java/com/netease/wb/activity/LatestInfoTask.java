package com.netease.wb.activity;

/**
 * Runs 8 s after start: asks for the start pictures for this screen size (setupSizeMode).
 */
class LatestInfoTask implements Runnable {

	final weiboTabActivity activity;

	LatestInfoTask(weiboTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.destroyed) {
			activity.setupSizeMode();
		}
	}
}
