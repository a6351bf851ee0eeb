/*
 * Receives avatar loads for one PersonListAdapter row and sets the bitmap on the holder's avatar;
 * progress and failure reports are ignored.
 */
package com.netease.wb.activity;

import android.graphics.Bitmap;

import com.netease.wb.image.ImageCallback;

class ItemImageCallback implements ImageCallback {
    final PersonListAdapter adapter;
    final ItemViewHolder holder;
    
    ItemImageCallback(PersonListAdapter adapter, ItemViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }
    
    @Override
    public void onLoaded(String key, Bitmap image, String url) {
        // The bitmap is applied only when the avatar's current StringBuilder tag reads the same as
        // the loaded key, or when either one is null. Because getView sets a fresh tag on each
        // bind, a result whose key no longer matches the recycled row is skipped.
        StringBuilder tag = (StringBuilder)holder.avatar.getTag();
        if (key == null || tag == null
                || tag.toString().equals(key))
            holder.avatar.setImageBitmap(image);
    }

    @Override
    public void onProgress(int current, int total) {
        
    }

    @Override
    public void onFailure(String url, int reason) {
    }
    
}
