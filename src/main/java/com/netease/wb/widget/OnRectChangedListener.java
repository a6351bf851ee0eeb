/*
 * Reports a width and height together with the display's width and height.
 */
package com.netease.wb.widget;

public interface OnRectChangedListener {
	void onRectChanged(int displayWidth,int displayHight, int width, int hight);
}
