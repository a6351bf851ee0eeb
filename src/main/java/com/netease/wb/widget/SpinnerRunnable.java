/*
 * Turns the PullListView's loadingRotation by 30 every 100 ms and redraws, so 330 wraps to 0.
 * start restarts the cycle and stop ends it.
 */
package com.netease.wb.widget;

class SpinnerRunnable implements Runnable {

	final PullListView list;

	private boolean stopped;

	SpinnerRunnable(PullListView list) {
		this.list = list;
	}

	public void start() {
		list.removeCallbacks(this);
		stopped = false;
		list.postDelayed(this, 100);
	}

	public void stop() {
		// Setting the flag also keeps a run that is already executing from reposting.
		stopped = true;
		list.removeCallbacks(this);
	}

	public boolean isStopped() {
		return stopped;
	}

	@Override
	public void run() {
		list.loadingRotation = (list.loadingRotation + 30) % 360;
		list.invalidate();
		if (!stopped) {
			list.postDelayed(this, 100);
		}
	}

}
