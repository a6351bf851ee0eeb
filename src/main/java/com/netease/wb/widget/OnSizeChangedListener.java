/*
 * Reports a new width and height together with an effective width and height.
 */
package com.netease.wb.widget;

public interface OnSizeChangedListener {
	void onSizeChanged(int width,int height, int effWidth, int effHeight);
}
