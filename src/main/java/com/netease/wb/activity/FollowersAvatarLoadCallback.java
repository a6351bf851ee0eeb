/*
 * Image callback that puts a loaded avatar into a follower row; progress and failure reports are
 * ignored.
 */
package com.netease.wb.activity;

import android.graphics.Bitmap;

import com.netease.wb.image.ImageCallback;

class FollowersAvatarLoadCallback implements ImageCallback { 
    final FollowersSearchAdapter owner;
    final FollowersItemHolder holder;
    
    FollowersAvatarLoadCallback(FollowersSearchAdapter owner, final FollowersItemHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }
    
    @Override
    public void onLoaded(String identify, Bitmap image, String url) {
        // getView tags the avatar with a new StringBuilder for each fetch and passes the same
        // builder to fetchProfile; the bitmap is applied when the tag's text equals identify, or
        // when identify or the tag is null.
        StringBuilder builder = (StringBuilder) holder.avatar.getTag();
        if (identify == null || builder == null || builder.toString().equals(identify)) {
            holder.avatar.setImageBitmap(image);
        }
    }
    
    @Override
    public void onProgress(int finished, int total) {
        // 不需要处理
    }
    
    @Override
    public void onFailure(String url, int reason) {
        // 不需要处理
    }
}
