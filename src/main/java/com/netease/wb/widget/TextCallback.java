/*
 * Callback delivering one string through onText.
 */
package com.netease.wb.widget;

public interface TextCallback {

	public void onText(String text);
}
