/*
 * Image callback for one UserListAdapter row that puts a loaded avatar bitmap into that row's
 * holder; failure and progress reports are ignored.
 */
package com.netease.wb.activity;

import android.graphics.Bitmap;

import com.netease.wb.image.ImageCallback;

class ProfileImageLoadListener implements ImageCallback {
    final UserListAdapter adapter;
    final UserViewHolder3 holder;

    ProfileImageLoadListener(final UserListAdapter adapter,
                             final UserViewHolder3 holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onFailure(final String key, final int code) {
    }

    @Override
    public void onLoaded(final String key, final Bitmap bitmap, final String url) {
        final StringBuilder tag = (StringBuilder) this.holder.avatar.getTag();
        // The bitmap is set only when the avatar's current tag text equals the callback key, or
        // either is null, so a result keyed differently from the row's current tag is dropped.
        if (key == null || tag == null || tag.toString().equals(key)) {
            this.holder.avatar.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onProgress(final int current, final int total) {
    }
}
