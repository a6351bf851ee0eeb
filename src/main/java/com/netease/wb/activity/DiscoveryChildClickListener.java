/*
 * Handles taps on child rows of the discovery list. The last child of each group is the see-more
 * row and opens the full timeline for that group: 0 daily, 1 recommend, 2 emotion. Any other child
 * is a Status and opens its detail screen.
 */
package com.netease.wb.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;

import com.netease.comment.Status;
import com.netease.wb.widget.taglistview.OnChildItemClickListener;

class DiscoveryChildClickListener implements OnChildItemClickListener{

	final DiscoveryActivity activity;
	DiscoveryChildClickListener(DiscoveryActivity activity){
		this.activity = activity;
	}
	@Override
	public void onChildItemClick(int groupPosition, int childPosition,
			ExpandableListAdapter parent, View view, long position) {
		// getChildrenCount includes the extra see-more row, so with 5 statuses the count is 6 and
		// index 5 is see-more.
		if (childPosition == parent.getChildrenCount(groupPosition) - 1) {
			// Group positions outside 0 to 2 fall through the switch and do nothing.
			switch (groupPosition) {
			case 0: {
				final Intent intent = TimeLineActivity.createTimelineIntent(activity,
						AppConfig.typeDaily);
				activity.startActivity(intent);
				break;
			}
			case 1: {
				final Intent intent = TimeLineActivity.createTimelineIntent(activity,
						AppConfig.typeRecommend);
				activity.startActivity(intent);
				break;
			}
			case 2: {
				final Intent intent = TimeLineActivity.createTimelineIntent(activity,
						AppConfig.typeEmotion);
				activity.startActivity(intent);
				break;
			}
			}
		} else {
			Status blog = (Status) parent.getChild(groupPosition,
					childPosition);
			StatuesDetailActivity.startWithTag(activity,
					blog.statusId, 0, null);
		}
	}

}
