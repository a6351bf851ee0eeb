/*
 * Handles a successful image load for ViewImage by setting the bitmap on touchImageView. Failure
 * and progress are ignored.
 */
package com.netease.wb.activity;

import android.graphics.Bitmap;

import com.netease.wb.image.ImageCallback;

class ImageLoadCallback3 implements ImageCallback {

    final ViewImage activity;

    ImageLoadCallback3(ViewImage activity) {

        this.activity = activity;
    }

    @Override
    public void onFailure(String imageUrl, int reasonId) {
    }

    @Override
    public void onLoaded(String imageUrl, Bitmap bitmap,
                         String filePath) {
        // The view's tag holds the wanted URL. The result is dropped only when the URL and tag are
        // both non-null and differ.
        StringBuilder tag = (StringBuilder) activity.touchImageView.getTag();
        // Ignore results for an image that is no longer shown
        if ((imageUrl != null) && (tag != null)
                && (!tag.toString().equals(imageUrl))) {
            return;
        }
        activity.touchImageView.setImageBitmap(bitmap);
    }

    @Override
    public void onProgress(int current, int total) {
    }

}
