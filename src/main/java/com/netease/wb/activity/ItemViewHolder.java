/*
 * Caches a person row's child views, filled once when PersonListAdapter inflates the row and kept
 * as the row's tag for reuse.
 */
package com.netease.wb.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.netease.wb.widget.ProfileImageView;

class ItemViewHolder {
    final PersonListAdapter adapter;
    
    TextView nameView;
    TextView textView;
    TextView statusView;
    TextView buttonView;
    TextView followView;
    ProfileImageView avatar;
    ImageView newFollowIcon;

    ItemViewHolder(PersonListAdapter adapter) {
        this.adapter = adapter;
    }
}
