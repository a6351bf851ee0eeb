/*
 * Caches the views of one follower row (the hidden header, name text, avatar and divider) so
 * recycled rows skip view lookups.
 */
package com.netease.wb.activity;

import android.view.View;
import android.widget.TextView;

import com.netease.wb.widget.ProfileImageView;

class FollowersItemHolder {
     TextView title;
     TextView content;
     ProfileImageView avatar;
     View divider;
    final FollowersSearchAdapter adapter;
    
    FollowersItemHolder(FollowersSearchAdapter adapter) {
        this.adapter = adapter;
    }
     
}
