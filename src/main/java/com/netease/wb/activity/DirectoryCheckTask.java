package com.netease.wb.activity;

import com.netease.wb.image.ImageManager;

/**
 * Runs 5 s after start: makes sure the image cache directory on the SD card exists
 * (getSdCardCachePath creates it when the card is mounted).
 */
class DirectoryCheckTask implements Runnable {

	final weiboTabActivity activity;

	DirectoryCheckTask(weiboTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ImageManager.getSdCardCachePath();
	}
}
