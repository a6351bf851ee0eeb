/*
 * Caches the four views of a hot user row so recycled rows skip repeated view lookups.
 */
package com.netease.wb.activity;

import android.widget.TextView;

import com.netease.wb.widget.ProfileImageView;

class UserViewHolder {
	TextView rankText;
	ProfileImageView avatar;
	TextView nameText;
	TextView summaryText;
	final HotUserAdapter adapter;

	UserViewHolder(HotUserAdapter adapter) {
		this.adapter = adapter;
	}
}
