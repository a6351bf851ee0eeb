/*
 * Image-load callback that puts a downloaded profile bitmap into the avatar of one message row.
 * Progress and failure are ignored, so a failed load leaves the avatar unchanged.
 */
package com.netease.wb.activity;

import android.graphics.Bitmap;

import com.netease.wb.image.ImageCallback;

class MessageAvatarCallback implements ImageCallback {
    final MessageGroupAdapter adapter;
    final MessageViewHolder holder;
    
    MessageAvatarCallback(MessageGroupAdapter adapter, MessageViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }
    
    @Override
    public void onProgress(int progress, int total) {
        
    }

    @Override
    public void onFailure(String url, int errorCode) {
        
    }
    
    @Override
    public void onLoaded(String id, Bitmap bitmap, String path) {
        // The bitmap goes to the holder captured at bind time.
        holder.avatar.setImageBitmap(bitmap);
    }     

}
