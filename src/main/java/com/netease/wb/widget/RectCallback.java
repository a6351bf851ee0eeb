/*
 * Callback reporting new left, top, right and bottom edges.
 */
package com.netease.wb.widget;

public interface RectCallback {

	public void onRectChanged(int left, int top, int right, int bottom);
}
