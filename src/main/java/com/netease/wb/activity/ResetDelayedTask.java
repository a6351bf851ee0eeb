/*
 * Runnable that refreshes the preview activity's view by calling updateView when run.
 */
package com.netease.wb.activity;

class ResetDelayedTask implements Runnable {
		final ImagePreviewActivity activity;

		ResetDelayedTask(ImagePreviewActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			activity.updateView();
		}
	}
