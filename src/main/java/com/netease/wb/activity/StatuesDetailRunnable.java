/*
 * Runnable that calls showGuidePopup on the given status detail activity whenever it runs.
 */
package com.netease.wb.activity;

class StatuesDetailRunnable implements Runnable {
	final StatuesDetailActivity statuesDetailActivity;
	
	StatuesDetailRunnable(
			StatuesDetailActivity statuesDetailActivity) {
		this.statuesDetailActivity = statuesDetailActivity;
	}

	@Override
	public void run() {
		statuesDetailActivity.showGuidePopup();
	}

}
