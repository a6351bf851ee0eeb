/*
 * Opens the full timeline for a tapped discovery group header: position 0 daily, 1 recommend, 2
 * emotion, and any other position does nothing. The mapping matches the see-more rows handled by
 * DiscoveryChildClickListener.
 */
package com.netease.wb.activity;

import android.content.Intent;
import android.widget.ExpandableListView;

import com.netease.wb.widget.taglistview.OnGroupItemClickListener;

class DiscoveryTagClickListener implements OnGroupItemClickListener{

	final DiscoveryActivity activity;
	DiscoveryTagClickListener(DiscoveryActivity activity){
		this.activity = activity;
	}
	@Override
	public void onGroupItemClick(int groupPosition, ExpandableListView parent) {
		switch (groupPosition) {
		case 0: {
			final Intent intent = TimeLineActivity.createTimelineIntent(
					activity, AppConfig.typeDaily);
			activity.startActivity(intent);
			break;
		}
		case 1: {
			final Intent intent = TimeLineActivity.createTimelineIntent(
					activity, AppConfig.typeRecommend);
			activity.startActivity(intent);
			break;
		}
		case 2: {
			final Intent intent = TimeLineActivity.createTimelineIntent(
					activity, AppConfig.typeEmotion);
			activity.startActivity(intent);
			break;
		}
		}
	}

}
