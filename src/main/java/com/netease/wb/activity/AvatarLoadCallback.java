/*
 * Applies a fetched avatar bitmap to an expert row and skips stale loads. Progress and failure
 * callbacks do nothing.
 */
package com.netease.wb.activity;

import android.graphics.Bitmap;

import com.netease.wb.image.ImageCallback;

class AvatarLoadCallback implements ImageCallback {
    
    final RecommendListAdapter adapter;
    final UserViewHolder2 holder;
    
    AvatarLoadCallback(RecommendListAdapter adapter, UserViewHolder2 holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onProgress(int done, int total) {}

    @Override
    public void onFailure(String key, int resultCode) {}

    @Override
    public void onLoaded(String key, Bitmap bitmap, String realPath) {
        StringBuilder curl = (StringBuilder) holder.avatar.getTag();
        // The tag is the StringBuilder passed to fetchProfile in bindChildView. A non-null key
        // must equal its text, so a load for an earlier binding cannot overwrite a newer one.
        if (null == key || null == curl || curl.toString().equals(key))
            holder.avatar.setImageBitmap(bitmap);
    }
}
