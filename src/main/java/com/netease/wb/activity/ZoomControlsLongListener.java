/*
 * Zoom-out handler: halves the zoom and notifies observers, then disables zoom out once the zoom
 * is 1 or less and otherwise enables both buttons; e.g. 2 becomes 1 and zoom out turns off.
 */
package com.netease.wb.activity;

import android.view.View;

class ZoomControlsLongListener implements View.OnClickListener {
		final ImagePreviewActivity activity;

		ZoomControlsLongListener(ImagePreviewActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.zoomObservable.setZoom(activity.zoomObservable.getZoom() * 0.5f);
			activity.zoomObservable.notifyObservers(true);
			if (activity.zoomObservable.getZoom() <= 1.0f) {
				activity.zoomControls.setZoomOutEnabled(!true);
				activity.zoomControls.setZoomInEnabled(true);
			} else {
				activity.zoomControls.setZoomOutEnabled(true);
				activity.zoomControls.setZoomInEnabled(true);
			}
		}
	}
