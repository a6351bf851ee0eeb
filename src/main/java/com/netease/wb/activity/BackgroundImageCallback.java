/*
 * Image-load callback bound to one view. A loaded bitmap becomes that view's background drawable.
 * A failed load asks the timeline activity to refresh its adapters instead. Progress reports are
 * ignored.
 */
package com.netease.wb.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.netease.wb.image.ImageCallback;

class BackgroundImageCallback implements ImageCallback {

  final TimeLineActivity activity;
  final View view;

  BackgroundImageCallback(TimeLineActivity activity, View view) {
    this.activity = activity;
    this.view = view;
  }

  @Override
  public void onProgress(int bytesRead, int totalBytes) {
  }

  @Override
  public void onFailure(final String requestID, final int exceptionCode) {
    activity.refreshAdapters();
  }

  @Override
  public void onLoaded(final String requestID, final Bitmap bitmap, final String path) {
    // Neither the request ID nor the path is checked, so any bitmap this callback receives is
    // applied to the stored view.
    view.setBackgroundDrawable(new BitmapDrawable(bitmap));
  }
}
