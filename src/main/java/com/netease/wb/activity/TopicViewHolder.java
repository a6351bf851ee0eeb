/*
 * Holds the views of one hot topic row. inflate must run first: it builds the row, caches the rank
 * icon, name and count views and applies skin colors and backgrounds once. bind then fills name
 * and count from a trend item and shows the icon only for new items, leaving the row unchanged for
 * a null item.
 */
package com.netease.wb.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.comment.TrendItem;
import com.netease.resources.R;
import com.netease.wb.skin.SkinManager;

public class TopicViewHolder {
	public ImageView rankImage;
	public TextView nameText;
	public TextView countText;
	private Context mContext;
	private LayoutInflater mInflater;
	private Drawable newTabIcon;

	public TopicViewHolder(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		newTabIcon = context.getResources().getDrawable(R.drawable.tab_new);

	}

	public View inflate() {
		View content = mInflater.inflate(R.layout.hot_topic_item, null);
		rankImage = (ImageView) content.findViewById(R.id.rank_imageico);
		nameText = (TextView) content.findViewById(R.id.topicname);
		countText = (TextView) content.findViewById(R.id.topicNumber);
		content.setBackgroundDrawable(SkinManager.getSkinDrawable(mContext,
				R.drawable.hot_topic_bg));
		nameText.setTextColor(SkinManager.getSkinColorStateList(mContext,
				R.color.text_statues));
		rankImage.setBackgroundDrawable(newTabIcon);
		countText.setTextSize(14);
		countText.setTextColor(SkinManager.getSkinColorStateList(mContext,
				R.color.text_time));
		countText.setBackgroundDrawable(SkinManager.getSkinDrawable(mContext,
				R.drawable.cell_list_count_bg));
		return content;
	}

	public void bind(TrendItem item) {
		if (item != null) {
			nameText.setText(item.name);
			// The total is followed by a fixed suffix, e.g. a total of 42 shows as 42条.
			countText.setText(item.total + "条");
			if (item.isNew) {
				rankImage.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE rather than GONE keeps the icon's space, so names line up whether or
				// not the item is new.
				rankImage.setVisibility(View.INVISIBLE);
			}
		}
	}

}
