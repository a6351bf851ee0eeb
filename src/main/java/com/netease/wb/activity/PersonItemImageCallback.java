/*
 * Sets a loaded avatar bitmap on the PersonItemView it was made for; progress and failure reports
 * are ignored.
 */
package com.netease.wb.activity;

import android.graphics.Bitmap;

import com.netease.wb.image.ImageCallback;

class PersonItemImageCallback implements ImageCallback {
    final PersonItemView helper;
    
    PersonItemImageCallback(PersonItemView helper) {
        this.helper = helper;
    }

    @Override
    public void onLoaded(String key, Bitmap bitmap, String url) {
        // The bitmap is used only if the key is null, the tag is null, or the tag's text equals
        // the key.
        StringBuilder tag = (StringBuilder) helper.avatar.getTag();
        if (key == null || tag == null || tag.toString().equals(key))
            helper.avatar.setImageBitmap(bitmap);
    }

    @Override
    public void onProgress(int current, int total) {
    }

    @Override
    public void onFailure(String url, int reason) {
    }
}
