/*
 * Image-load callback for the detail activity's attached image. Progress updates the imageLoading
 * bar's max and value; when loading ends, the bar is hidden and attachImage shows either the
 * downloaded file or the failure drawable.
 */
package com.netease.wb.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.netease.resources.R;
import com.netease.wb.image.ImageCallback;

class StatuesDetailImageLoadListener implements ImageCallback {
    StatuesDetailImageLoadListener(StatuesDetailActivity activity) {
        this.activity = activity;
    }

    final StatuesDetailActivity activity;

    @Override
    public void onProgress(int max, int progress) {
        activity.imageLoading.setMax(max);
        activity.imageLoading.setProgress(progress);
    }

    @Override
    public void onFailure(String url, int errorCode) {
        activity.imageLoading.setVisibility(View.GONE);
        activity.attachImage.displayResource(R.drawable.pic_loading_fail);
    }

    @Override
    public void onLoaded(String url, Bitmap image, String filePath) {
        activity.imageLoading.setVisibility(View.GONE);
        // The bar is hidden even after the activity is destroyed; only the image view is left
        // untouched then.
        if (!activity.destroyed) {
                // A finished load with a null bitmap is treated like a failure.
                if (image != null) {
                    activity.attachImage.displayPath(filePath);
                } else {
                    activity.attachImage.displayResource(R.drawable.pic_loading_fail);
                }
        }
    }
}
