/*
 * Background thread that runs a RenderAction through the current image SDK instance, then posts
 * message 0 so the handler shows the resulting bitmap.
 */
package com.netease.wb.activity;

import us.renbenix.androidsdk.PGImageSDK;

class FilterSaveThread extends Thread {
			final ImagePreviewActivity activity;

			FilterSaveThread(ImagePreviewActivity activity) {
				this.activity = activity;
			}

			@Override
			public void run() {
				PGImageSDK.getCurrentInstance().renderAction(new RenderAction(this), true);
				activity.handler.sendEmptyMessage(0);
			}
		}
