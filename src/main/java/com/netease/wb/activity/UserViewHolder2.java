/*
 * Holds one expert row's views. getChildView fills it, bindChildView reads it from the view's tag,
 * and AvatarLoadCallback sets the avatar through it.
 */
package com.netease.wb.activity;

import android.widget.TextView;

import com.netease.wb.widget.ProfileImageView;

class UserViewHolder2 {
    
    final RecommendListAdapter adapter;
    
    ProfileImageView avatar;
    TextView name;
    TextView button;
    TextView content;
    
    UserViewHolder2(RecommendListAdapter adapter) {
        this.adapter = adapter;
    }
}
