package com.netease.wb.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.netease.wb.image.ImageCallback;

/**
 * Shows the dated start image once it is loaded from the disk cache.
 */
class WelcomeImageLoadListener implements ImageCallback {
    final WelcomeActivity activity;

    WelcomeImageLoadListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(String cacheKey, Bitmap bitmap, String path) {
        activity.bitmap = bitmap;
        activity.holidayImage.setImageBitmap(bitmap);
        activity.holidayImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFailure(String cacheKey, int errorCode) {
    }

    @Override
    public void onProgress(int downloaded, int total) {
    }
}
