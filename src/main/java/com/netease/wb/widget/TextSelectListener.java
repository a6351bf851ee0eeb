/*
 * Callback delivering one string through onSelect.
 */
package com.netease.wb.widget;

public interface TextSelectListener {

	public void onSelect(String text);
}
