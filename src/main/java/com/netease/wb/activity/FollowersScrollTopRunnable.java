/*
 * Scrolls the followers list to its first row; the search text watcher posts it after each filter.
 */
package com.netease.wb.activity;

class FollowersScrollTopRunnable implements Runnable {
	final FollowersSearchTextWatcher watcher;

	FollowersScrollTopRunnable(FollowersSearchTextWatcher watcher) {
		this.watcher = watcher;
	}

	@Override
	public void run() {
		watcher.activity.followersListView.setSelection(0);
	}
}
