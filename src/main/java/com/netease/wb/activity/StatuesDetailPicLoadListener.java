/*
 * Image-load callback for the detail activity's reply image. Progress updates the
 * replyImageLoading bar; when loading ends, the bar is hidden and replyImage shows either the
 * downloaded file or the failure drawable.
 */
package com.netease.wb.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.netease.resources.R;
import com.netease.wb.image.ImageCallback;

class StatuesDetailPicLoadListener implements ImageCallback {
    StatuesDetailPicLoadListener(StatuesDetailActivity activity) {
        this.activity = activity;
    }

    final StatuesDetailActivity activity;

    @Override
    public void onProgress(int max, int progress) {
        activity.replyImageLoading.setMax(max);
        activity.replyImageLoading.setProgress(progress);
    }

    @Override
    public void onFailure(String url, int errorCode) {
        activity.replyImageLoading.setVisibility(View.GONE);
        activity.replyImage.displayResource(R.drawable.pic_loading_fail);
    }

    @Override
    public void onLoaded(String url, Bitmap image, String filePath) {
        activity.replyImageLoading.setVisibility(View.GONE);
        // The bar is hidden even after the activity is destroyed; only the image view is left
        // untouched then.
        if (!activity.destroyed) {
            // A finished load with a null bitmap is treated like a failure.
            if (image != null) {
                activity.replyImage.displayPath(filePath);
            } else {
                activity.replyImage.displayResource(R.drawable.pic_loading_fail);
            }
        }
    }
}
