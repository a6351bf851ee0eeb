/*
 * Receives the width and height of a background and of an anchor background.
 */
package com.netease.wb.widget;

public interface BoundsCallback {

	public void onBounds(int bgWidth, int bgHeight, int anchorBgWidth, int anchorBgHeight);
}
