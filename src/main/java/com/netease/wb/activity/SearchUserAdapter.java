/*
 * Renders each list item as a Status through BlogItemHolder. Along with the item it passes the
 * browse mode setting, the activity's current keyword and its widgetCallback.
 */
package com.netease.wb.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.netease.comment.Status;

public class SearchUserAdapter extends ObjectListAdapter {
	final SearchActivity activity;
	
	private Context context;
	
	public SearchUserAdapter(SearchActivity activity,Context context) {
		this.activity = activity;
		this.context = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BlogItemHolder holder;
		View itemView = null;

		if (convertView == null) {
			holder = new BlogItemHolder(context);
			// A new row is built by the holder with no parent; a recycled row reuses the holder
			// stored in its tag.
			itemView = holder.createView((ViewGroup)null);
		} else {
			holder = (BlogItemHolder) convertView.getTag();
			itemView = convertView;
		}

		// Bind the data with the holder.
		holder.bindSearchResult((Status) getItem(position),
				SettingActivity.getBrowseMode(context),activity.keyword,activity.widgetCallback);

		return itemView;
	}

}
