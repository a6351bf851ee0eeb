/*
 * Callback that receives the new fast-scroll flag whenever that setting changes.
 */
package com.netease.wb.activity;

public interface FastScrollChangeListener {
	/**
	 * 快速滚动设置改变时调用此方法。
	 * @param isFastScrollEnabled
	 */
	public void onFastScrollChange(boolean isFastScrollEnabled);
}
