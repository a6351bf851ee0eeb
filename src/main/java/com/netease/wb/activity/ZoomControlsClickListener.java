/*
 * Zoom-in handler: doubles the zoom and notifies observers, then disables zoom in once the zoom
 * reaches 12 or more and otherwise enables both buttons; e.g. 8 becomes 16 and zoom in turns off.
 */
package com.netease.wb.activity;

import android.view.View;

class ZoomControlsClickListener implements View.OnClickListener {
		final ImagePreviewActivity activity;

		ZoomControlsClickListener(ImagePreviewActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.zoomObservable.setZoom(activity.zoomObservable.getZoom() * 2);
			activity.zoomObservable.notifyObservers(true);
			if (activity.zoomObservable.getZoom() >= 12.0f) {
				activity.zoomControls.setZoomInEnabled(!true);
				activity.zoomControls.setZoomOutEnabled(true);
			} else {
				activity.zoomControls.setZoomOutEnabled(true);
				activity.zoomControls.setZoomInEnabled(true);
			}
		}
	}
