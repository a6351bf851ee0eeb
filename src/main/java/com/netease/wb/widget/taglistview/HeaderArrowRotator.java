/*
 * Spins the loading image on the refresh header while a refresh runs. Each run() adds 30 degrees
 * to the list's loadingRotation, keeps it below 360, redraws the list, and posts itself again
 * after 100 ms. The loop continues until stop() sets the flag and removes any pending run.
 */
package com.netease.wb.widget.taglistview;

/**
 * 刷新时使用的旋转进度条动画
 */
class HeaderArrowRotator implements Runnable {

	final MutilGroupExpandableListView listView;
	private boolean stopped;

	HeaderArrowRotator(MutilGroupExpandableListView listView) {
		super();
		this.listView = listView;
	}

	public void start() {
		// Removing first keeps a repeated start() from queuing a second loop that would double the
		// spin speed.
		listView.removeCallbacks(this);
		stopped = false;
		listView.postDelayed(this, 100);
	}

	public void stop() {
		stopped = true;
		listView.removeCallbacks(this);
	}

	public boolean isStopped() {
		return stopped;
	}

	@Override
	public void run() {
		listView.loadingRotation += 30;
		listView.loadingRotation %= 360;
		listView.invalidate();
		if (!stopped) {
			listView.postDelayed(this, 100);
		}
	}
}
