/*
 * Posted by ImageLoadCallback4 for a still image. It shows the stored bitmap, hides the progress
 * indicator, then calls saveLatestAndGetUri.
 */
package com.netease.wb.activity;

import android.view.View;

class ShowBitmapRunnable implements Runnable {

    final ImageLoadCallback4 callback;

    ShowBitmapRunnable(ImageLoadCallback4 callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.touchImageView.setImageBitmap(callback.activity.bitmap);
        callback.activity.setProgressVisibility(View.GONE);
        callback.activity.saveLatestAndGetUri();
    }

}
