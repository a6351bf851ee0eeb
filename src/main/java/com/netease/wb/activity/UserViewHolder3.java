/*
 * Holds the child views of one UserListAdapter row, looked up once in getView and kept as the
 * row's tag for reuse.
 */
package com.netease.wb.activity;

import android.widget.TextView;

import com.netease.wb.widget.ProfileImageView;

class UserViewHolder3 {
    final UserListAdapter adapter;
    ProfileImageView avatar;
    TextView name;
    TextView actionButton;
    TextView text;
    TextView statusText;
    TextView followStatus;

    UserViewHolder3(final UserListAdapter adapter) {
        this.adapter = adapter;
    }
}
