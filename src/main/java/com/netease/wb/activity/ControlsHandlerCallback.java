/*
 * Runs preview-activity UI work by message code: 0 shows the current bitmap when it is present and
 * not recycled, then refreshes the view; 100 hides the controls; 1 rebuilds the bitmap scaled by
 * the activity's scale factor after memory ran short, then clicks the selected filter again so it
 * is reapplied.
 */
package com.netease.wb.activity;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

class ControlsHandlerCallback extends Handler {
	final ImagePreviewActivity activity;

	ControlsHandlerCallback(ImagePreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Once the activity is finishing, every message is dropped.
		if (activity.finishing) {
			return;
		}
		switch (msg.what) {
		case 0:
			if (activity.bitmap != null && !activity.bitmap.isRecycled()) {
				activity.imageZoomView.setImageBitmap(activity.bitmap);
			}
			activity.updateView();
			break;
		case 100:
			activity.setControlsVisible(false);
			break;
		case 1:
			Log.e("image_process",
					"memory is not enough, zoom out to try again.");
			int width = activity.bitmap.getWidth();
			int height = activity.bitmap.getHeight();
			if (width > 1 && height > 1) {
				Matrix out = new Matrix();
				int i = 0;
				// At most 10 tries; each OutOfMemoryError multiplies scaleFactor by 0.8 (1.0, 0.8,
				// 0.64...), while any other outcome breaks out after one try.
				while (i < 10) {
					try {
						out.setScale(activity.scaleFactor, activity.scaleFactor);
						if (!activity.bitmap.isRecycled()) {
							try {
								activity.bitmap = Bitmap.createBitmap(activity.bitmap, 0, 0,
										width, height, out, true);
							} catch (Exception e) {
							}
						} else {
							Log.e("ImagePreviewActivity",
									"bitmap has been recycled");
						}
						break;
					} catch (OutOfMemoryError e) {
						activity.scaleFactor *= 0.8f;
						Log.e("image_process",
								"memory is not enough, zoom out error. try again.");
					}
					i++;
				}

				if (activity.selectedFilterView != null) {
					activity.selectedFilterView.performClick();
				}
			} else {
				return;
			}
		}
		super.handleMessage(msg);
	}
}
