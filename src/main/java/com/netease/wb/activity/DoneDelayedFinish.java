/*
 * Runnable that simply finishes the preview activity whenever it is run.
 */
package com.netease.wb.activity;

class DoneDelayedFinish implements Runnable {
		final ImagePreviewActivity activity;

		DoneDelayedFinish(ImagePreviewActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			activity.finish();
		}
	}
