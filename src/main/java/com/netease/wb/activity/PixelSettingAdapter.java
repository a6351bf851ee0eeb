/*
 * Feeds the photo resolution choices to a list with one radio row per option. Each option is a
 * pair of string resources: a level title and a caption. The row whose position equals the saved
 * photo pix value is checked. SingleChoiceClickListener saves the clicked row index as that value,
 * so list positions and saved values must keep the same order.
 */
package com.netease.wb.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.netease.resources.R;

class PixelSettingAdapter extends BaseAdapter {

		final SettingActivity activity;

		PixelSettingAdapter(SettingActivity activity) {
			this.activity = activity;
		}

		/**
		 * Returns null for any position outside the option table instead of throwing.
		 */
		public int[] getOption(int position) {
			if (position >= 0 && position < pixelOptions.length) {
				return pixelOptions[position];
			}

			return null;
		}

		/**
		 * Index 0 is the first entry. For example, a saved value of 2 checks the pix_middle row.
		 */
		int[][] pixelOptions = {
				{ R.string.pix_auto, R.string.pix_caption_auto },
				{ R.string.pix_max, R.string.pix_caption_max },
				{ R.string.pix_middle, R.string.pix_caption_middle },
				{ R.string.pix_min, R.string.pix_caption_min } };

		@Override
		public int getCount() {
			return pixelOptions.length;
		}

		@Override
		public Object getItem(int position) {
			return getOption(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PixelViewHolder holder;
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(activity);
				convertView = inflater.inflate(R.layout.pix_setting_item,
						parent, false);
				holder = new PixelViewHolder(this);
				holder.levelText = (TextView) convertView
						.findViewById(R.id.textLevel);
				holder.captionText = (TextView) convertView
						.findViewById(R.id.textCaption);
				holder.radioButton = (RadioButton) convertView
						.findViewById(R.id.radioButton);
				convertView.setTag(holder);
			} else {
				holder = (PixelViewHolder) convertView.getTag();
			}

			int[] option = getOption(position);
			if (option != null) {
				holder.levelText.setText(option[0]);
				holder.captionText.setText(option[1]);
			}

			// Both branches are needed because a recycled row keeps its previous checked state.
			if (position == SettingActivity.getPhotoPix(activity)) {
				holder.radioButton.setChecked(true);
			} else {
				holder.radioButton.setChecked(false);
			}

			return convertView;
		}
	}
