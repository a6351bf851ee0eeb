/*
 * Shifts a PullListView's children until a given child lies back inside the list's top edge
 * (fromBottom) or bottom edge. Each run measures the overhang, moves the children by half of it
 * and reposts itself, closing the last small gap in one step.
 */
package com.netease.wb.widget;

import android.view.View;

class EdgeSnapScroller implements Runnable {

	private final static int SNAP_THRESHOLD = 5;

	final PullListView list;

	private View view;

	private boolean fromBottom;

	EdgeSnapScroller(PullListView list) {
		this.list = list;
	}

	public void snapTo(View view, boolean fromBottom) {
		list.removeCallbacks(this);
		this.view = view;
		this.fromBottom = fromBottom;
		list.post(this);
	}

	@Override
	public void run() {
		int pBottom = list.getBottom();
		int pTop = list.getTop();
		int viewBottom = pTop + view.getBottom();
		int viewTop = pTop + view.getTop();
		int distance;
		if (fromBottom) {
			distance = pTop - viewTop;
		} else {
			distance = viewBottom - pBottom;
		}
		if (distance > 0) {
			// An overhang of 40 moves by 20, then 10, then 5, and the remaining 5, at or below the
			// threshold, moves at once.
			if (distance > SNAP_THRESHOLD) {
				distance /= 2;
				list.post(this);
			} else {
				list.removeCallbacks(this);
			}
			if (!fromBottom) {
				distance = -distance;
			}
			list.offsetChildren(distance);
			list.invalidate();
		}
	}

}
