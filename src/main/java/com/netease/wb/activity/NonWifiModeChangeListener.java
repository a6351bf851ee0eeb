/*
 * Callback with no arguments, called after the non-WiFi image or video mode preference changes.
 */
package com.netease.wb.activity;

public interface NonWifiModeChangeListener {
	/**
	 * 非WiFi环境图片/视频模式改变时调用此方法。
	 * 
	 */
	public void onNonWifiModeChange();
}
