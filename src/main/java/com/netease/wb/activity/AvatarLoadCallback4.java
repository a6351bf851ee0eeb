/*
 * Image-load callback for the profile avatar. Progress and failure reports are ignored; a loaded
 * bitmap goes through the activity's circleCrop before it is set on profileImage.
 */
package com.netease.wb.activity;

import android.graphics.Bitmap;

import com.netease.wb.image.ImageCallback;

class AvatarLoadCallback4 implements ImageCallback {
    final UserInfoActivity activity;

    AvatarLoadCallback4(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(int loaded, int total) {

    }

    @Override
    public void onFailure(String url, int errorType) {

    }

    @Override
    public void onLoaded(String url, Bitmap bmp, String path) {
        activity.profileImage.setImageBitmap(activity.circleCrop(bmp));
    }
}
