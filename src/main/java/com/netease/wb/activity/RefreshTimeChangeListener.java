/*
 * Callback with no arguments, called after the refresh time preference changes.
 */
package com.netease.wb.activity;

public interface RefreshTimeChangeListener {
	/**
	 * 刷新时间改变时调用此方法。
	 * 
	 */
	public void onRefreshTimeChange();
}
