/*
 * Timer task posting message 100 to the activity handler, which then hides the preview controls.
 */
package com.netease.wb.activity;

import java.util.TimerTask;

class ControlsHideTask extends TimerTask {
		final ImagePreviewActivity activity;

		ControlsHideTask(ImagePreviewActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			activity.handler.sendEmptyMessage(100);
		}
	}
