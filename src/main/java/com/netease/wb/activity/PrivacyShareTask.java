package com.netease.wb.activity;

/**
 * Posted 20 s after start. Nothing in the app holds a privacy or share prompt for it to show (no
 * preference, string or request), so it has nothing to do.
 */
class PrivacyShareTask implements Runnable {

	final weiboTabActivity activity;

	PrivacyShareTask(weiboTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
	}
}
