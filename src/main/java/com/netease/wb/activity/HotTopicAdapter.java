/*
 * Adapter for the hot topic list, storing topics through the ObjectListAdapter item list. Each row
 * is built and bound by a TopicViewHolder kept in the view's tag. The background is chosen by
 * position so the list reads as one block: a whole-cell drawable for a single item, top and bottom
 * drawables for the first and last rows, and middle for the rest.
 */
package com.netease.wb.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.netease.comment.TrendItem;
import com.netease.resources.R;
import com.netease.wb.skin.SkinManager;

public class HotTopicAdapter extends ObjectListAdapter {
	final HotTopicActivity activity;
	private Context mContext;

	public HotTopicAdapter(HotTopicActivity activity, Context context) {
		this.activity = activity;
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TopicViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new TopicViewHolder(mContext);
			convertView = viewHolder.inflate();
			convertView.setTag(viewHolder);

			// With 3 items, position 0 gets top, 1 middle and 2 bottom; with 1 item that row gets
			// the whole-cell drawable.
			int len = getCount();
			if (len == 1) {
				convertView.setBackgroundDrawable(SkinManager.getSkinDrawable(
						mContext, R.drawable.cell_block_whole_item));
			} else if (position == 0) {
				convertView.setBackgroundDrawable(SkinManager.getSkinDrawable(
						mContext, R.drawable.cell_block_top_item));
			} else if (position == len - 1) {
				convertView.setBackgroundDrawable(SkinManager.getSkinDrawable(
						mContext, R.drawable.cell_block_bottom_item));
			} else {
				convertView.setBackgroundDrawable(SkinManager.getSkinDrawable(
						mContext, R.drawable.cell_block_middle_item));
			}
		} else {
			// A recycled view may have served another position, so its background is chosen again
			// here.
			int len = getCount();
			if (len == 1) {
				convertView.setBackgroundDrawable(SkinManager.getSkinDrawable(
						mContext, R.drawable.cell_block_whole_item));
			} else if (position == 0) {
				convertView.setBackgroundDrawable(SkinManager.getSkinDrawable(
						mContext, R.drawable.cell_block_top_item));
			} else if (position == len - 1) {
				convertView.setBackgroundDrawable(SkinManager.getSkinDrawable(
						mContext, R.drawable.cell_block_bottom_item));
			} else {
				convertView.setBackgroundDrawable(SkinManager.getSkinDrawable(
						mContext, R.drawable.cell_block_middle_item));
			}
			viewHolder = (TopicViewHolder) convertView.getTag();
		}
		viewHolder.bind((TrendItem) getItem(position));
		return convertView;
	}
}
