/*
 * Ends the current task: clears busy, drops its Tweet entry, then starts the next task or hides
 * the strip.
 */
package com.netease.wb.widget;

class NotificationDismisser implements Runnable{
	final NotificationBar bar;
	NotificationDismisser(NotificationBar bar) {
		this.bar = bar;
	}
	
	@Override
	public void run() {
		bar.busy = false;
		bar.pendingInfo.remove(bar.current);
		bar.processQueue();
	}
	
}
