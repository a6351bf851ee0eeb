/*
 * Scrolls a PullListView to an adapter position by driving setSelectionFromTop from a Scroller.
 * scrollToPosition starts the target one list height above or below the view, or at its own top
 * when visible. Each run places the row at distance minus progress until it sits at the top.
 */
package com.netease.wb.widget;

import android.widget.Scroller;

class ListAutoScroller implements Runnable {

	final PullListView list;

	Scroller scroller;

	int position;

	int distance;

	ListAutoScroller(PullListView list) {
		this.list = list;
		this.position = 0;
		this.distance = 0;
	}

	public void scrollToPosition(int position) {
		list.removeCallbacks(this);
		if (scroller == null)
			scroller = new Scroller(list.getContext());
		this.position = position;
		int first = list.getFirstVisiblePosition();
		int last = list.getLastVisiblePosition();
		distance = list.getHeight();
		int duration = 800;
		if (this.position < first) {
			distance = -distance;
		} else if (this.position <= last) {
			// For a visible row, the distance is the target's own top, e.g. 280, so it slides up
			// from where it is.
			distance = list.getChildAt(this.position - first).getTop();
			duration = 0;
		}
		// Off-screen targets more than 2 rows from the first visible one get an 800 ms scroll; all
		// others use Scroller's default duration.
		if (duration > 0 && Math.abs(this.position - first) > 2) {
			scroller.startScroll(0, 0, 0, distance, duration);
		} else {
			scroller.startScroll(0, 0, 0, distance);
		}
		list.post(this);
	}

	@Override
	public void run() {
		boolean finished = !scroller.computeScrollOffset();
		int offset = scroller.getCurrY();
		list.setSelectionFromTop(position, distance - offset);
		if (!finished) {
			list.postOnAnimation(this);
		} else if (list.state == 4 && position == 0) {
			list.scrollTo(0, -list.headerHeight);
		}
	}
}
