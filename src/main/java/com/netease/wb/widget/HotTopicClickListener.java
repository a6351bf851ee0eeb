/*
 * Starts a blog search for the TrendItem stored as the clicked view's tag. It uses the item's
 * query, or its name when the query is empty. Views without a tag do nothing.
 */
package com.netease.wb.widget;

import android.view.View;

import com.netease.comment.TrendItem;
import com.netease.location.CommonUtils;
import com.netease.wb.activity.SearchActivity;

class HotTopicClickListener implements View.OnClickListener{
	final HotTopicButton button;
	final HotBlogHead head;
	
	HotTopicClickListener(HotTopicButton button,HotBlogHead head) {
		this.button = button;
		this.head = head;
	}

	@Override
	public void onClick(View v) {
		TrendItem item = (TrendItem)v.getTag();
		if(item!=null){
			String query = item.query;
			if(CommonUtils.isEmpty(query))
				query = item.name;
			SearchActivity.startWithKeyword(button.head.context, query, SearchActivity.TYPE_BLOG);
		}
	}
}
