/*
 * Lowers an NPullToFreshContainer's pullOffset by a given amount over time. startScroll restarts
 * the Scroller toward -offset, and each posted run applies that frame's change to pullOffset, then
 * refreshes the header.
 */
package com.netease.wb.widget;

import android.widget.Scroller;

class ContainerScroller implements Runnable {

	final NPullToFreshContainer container;

	private Scroller scroller;

	private int offset;

	public ContainerScroller(NPullToFreshContainer container) {
		this.container = container;
		scroller = new Scroller(container.getContext());
	}

	private void cancelScroll() {
		container.removeCallbacks(this);
	}

	public void startScroll(int offset, int duration) {
		cancelScroll();
		this.offset = 0;
		scroller.startScroll(0, 0, -offset, 0, duration);
		container.post(this);
	}

	@Override
	public void run() {
		boolean more = scroller.computeScrollOffset();
		if (more) {
			// Only the change since the last frame is applied: x going 0, -30, -50 subtracts 30
			// and then 20.
			container.pullOffset -= offset - scroller.getCurrX();
			offset = scroller.getCurrX();
			container.postOnAnimation(this);
		}
		container.updateHeaderState();
	}
}
