/*
 * Image callback for the timeline's map image. A loaded bitmap is shown only if its request ID
 * matches the text in the shared StringBuilder. Progress and failure are ignored.
 */
package com.netease.wb.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.netease.wb.image.ImageCallback;

class ImageViewCallback implements ImageCallback {

  final TimeLineActivity activity;
  final StringBuilder vchar;

  ImageViewCallback(TimeLineActivity activity, StringBuilder vchar) {
    this.activity = activity;
    this.vchar = vchar;
  }

  @Override
  public void onProgress(int bytesRead, int totalBytes) {
  }

  @Override
  public void onFailure(final String requestID, final int exceptionCode) {
  }

  @Override
  public void onLoaded(final String requestID, final Bitmap bitmap, final String path) {
    // The builder is read when the bitmap arrives, not at construction, so the match uses whatever
    // ID it holds at that moment.
    if (vchar != null && vchar.toString().equals(requestID)) {
      activity.mapImage.setVisibility(View.VISIBLE);
      activity.mapImage.setImageBitmap(bitmap);
    }
  }
}
