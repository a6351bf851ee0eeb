/*
 * Caches the name, icon and address views of one LocationAdapter row.
 */
package com.netease.wb.activity;

import android.widget.ImageView;
import android.widget.TextView;

class LocationViewHolder {
	TextView name;
	ImageView icon;
	TextView address;
}
