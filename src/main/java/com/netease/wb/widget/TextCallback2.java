/*
 * Callback delivering one string through onTextEntered.
 */
package com.netease.wb.widget;

public interface TextCallback2 {

	public void onTextEntered(String text);
}
