/*
 * Notifications for a search starting, ending or being cleared; the text watcher reports start for
 * non-empty input and end for empty input.
 */
package com.netease.wb.activity;

/**
 *         搜索状态回调
 */
public interface FollowersSearchCallback {
	public void onSearchStart();

	public void onSearchEnd();

	public void onSearchClear();
}
