/*
 * Callback for objects that must react when the auto-rotate setting flips.
 */
package com.netease.wb.activity;

public interface AutoRotateChangeListener {
	/**
	 * 自动旋转设置改变时调用此方法。
	 * 
	 * @param isAutoRotateEnabled 
	 */
	public void onAutoRotateChange(boolean isAutoRotateEnabled);
}
