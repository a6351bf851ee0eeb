/*
 * Caches the three child views of one resolution row, so recycled rows skip the findViewById
 * lookups.
 */
package com.netease.wb.activity;

import android.widget.RadioButton;
import android.widget.TextView;

class PixelViewHolder {
		TextView levelText;
		TextView captionText;
		RadioButton radioButton;
		final PixelSettingAdapter adapter;

		PixelViewHolder(PixelSettingAdapter adapter) {
			this.adapter = adapter;
		}
	}
