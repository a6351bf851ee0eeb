/*
 * Reports a new left and top position together with the display's width and height.
 */
package com.netease.wb.widget;

public interface OnPositionChangedListener{
	void onPositionChanged(int displayWidth,int displayHight, int left, int top);
}
