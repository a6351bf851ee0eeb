/*
 * Image callback that sets a loaded bitmap on a profile image view only when it still belongs
 * there. The view's tag is a StringBuilder holding the wanted URL, and the bitmap is applied if
 * the URL or the tag is null or the two match. Progress and failure are ignored.
 */
package com.netease.wb.activity;

import android.graphics.Bitmap;

import com.netease.wb.image.ImageCallback;
import com.netease.wb.widget.ProfileImageView;

class ProfileImageLoadCallback2 implements ImageCallback {
    final SendBlogActivity activity;

    ProfileImageLoadCallback2(SendBlogActivity activity, ProfileImageView imageView) {
        this.activity = activity;
        this.view = imageView;
    }

    final ProfileImageView view;

    public void onLoaded(String pic, Bitmap bitmap, String text) {
        StringBuilder content = (StringBuilder) this.view.getTag();
        if (pic == null || content == null || content.toString().equals(pic)) {
            this.view.setImageBitmap(bitmap);
        }
    }

    public void onProgress(int current, int total) {
    }

    @Override
    public void onFailure(String url, int code) {
    }
}
