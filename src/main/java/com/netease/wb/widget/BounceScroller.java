/*
 * Animates an offset between 0 and 180 for a PullListView. expand and collapse stop any running
 * animation, start a linear Scroller and post run. run copies the current x into offset, reposts
 * itself until the scroller finishes, and invalidates the list so drawing can read
 * getCurrentOffset.
 */
package com.netease.wb.widget;

import android.content.Context;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

class BounceScroller implements Runnable {

	final PullListView list;

	private Scroller scroller;

	private int offset;

	public BounceScroller(PullListView list, Context context) {
		this.list = list;
		offset = 0;
		scroller = new Scroller(context, new LinearInterpolator());
	}

	public void expand() {
		stopScroll();
		scroller.startScroll(0, 0, 180, 0);
		list.post(this);
	}

	public void collapse() {
		stopScroll();
		scroller.startScroll(180, 0, -180, 0);
		list.post(this);
	}

	public void stopScroll() {
		list.removeCallbacks(this);
		// Taking the final x before aborting means an interrupted animation reports its end value,
		// for example 180 after expand.
		offset = scroller.getFinalX();
		scroller.abortAnimation();
	}

	public int getCurrentOffset() {
		if (scroller.isFinished()) {
			if (list.state == 2) {
				return 0;
			} else if (list.state == 3) {
				return 180;
			}
		}
		return offset;
	}

	@Override
	public void run() {
		boolean finished = !scroller.computeScrollOffset();
		offset = scroller.getCurrX();
		if (!finished) {
			list.post(this);
		}
		list.invalidate();
	}
}
