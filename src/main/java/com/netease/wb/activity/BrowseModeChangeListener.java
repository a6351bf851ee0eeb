/*
 * Callback with no arguments, called after the no-image browse mode preference changes.
 */
package com.netease.wb.activity;

public interface BrowseModeChangeListener {
	/**
	 * 无图模式改变时调用此方法。
	 * 
	 */
	public void onBrowseModeChange();
}
