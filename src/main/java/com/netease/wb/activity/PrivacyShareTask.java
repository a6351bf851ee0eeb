package com.netease.wb.activity;

/**
 * Posted 20 s after start. The first commit keeps nothing this task acts on (no preference, string
 * or request of a privacy or share prompt), so it does nothing yet.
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
