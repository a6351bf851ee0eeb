/*
 * Posted by ImageLoadCallback4 for a GIF. It loads the stored file path into gifView, shows that
 * view, releases the static image view, hides the progress indicator and calls
 * saveLatestAndGetUri.
 */
package com.netease.wb.activity;

import android.view.View;

class ShowGifRunnable implements Runnable {

    final ImageLoadCallback4 callback;

    ShowGifRunnable(ImageLoadCallback4 callback) {

        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.isGif = true;
        callback.activity.gifView.loadImage(callback.activity.filePath);
        callback.activity.gifView.setVisibility(View.VISIBLE);
        callback.activity.touchImageView.setImageBitmap(null);
        // Once this is null, later ImageLoadCallback4.onLoaded calls return early.
        callback.activity.touchImageView = null;
        callback.activity.setProgressVisibility(View.GONE);
        callback.activity.saveLatestAndGetUri();
    }

}
