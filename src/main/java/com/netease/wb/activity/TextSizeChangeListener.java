package com.netease.wb.activity;

/**
 * Receives the index from SettingActivity.getTextSizeIndex, passed unchanged to every listener.
 */
public interface TextSizeChangeListener {
	/**
	 * 字体大小改变时调用此方法。
	 * 
	 * @param newTextSize 文字大小的数值
	 */
	public void onTextSizeChange(int newTextSize);
}
