/*
 * Callback that receives the new quick-retweet flag each time that setting changes.
 */
package com.netease.wb.activity;

public interface QuickRetweetChangeListener {
	/**
	 * 快捷转推状态更改时调用此方法。
	 * 
	 * @param isQuickRetweet
	 */
	public void onQuickRetweetChange(boolean isQuickRetweet);
}
