/*
 * Routes taps on the daily-hot list. In each group, the see-more row opens that group's full
 * listing, a status row opens its detail screen, and a topic row starts a blog search. The
 * see-more row is detected as the last child by the adapter's count, matching the extra row that
 * DailyHotAdapter adds.
 */
package com.netease.wb.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;

import com.netease.comment.Status;
import com.netease.comment.TrendItem;
import com.netease.location.CommonUtils;
import com.netease.wb.widget.taglistview.OnChildItemClickListener;

class DailyHotChildClickListener implements OnChildItemClickListener {
    final DailyHotActivity activity;

    DailyHotChildClickListener(DailyHotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChildItemClick(int groupTitlePosition, int childItemPosition, ExpandableListAdapter adapter, View childView, long id) {

        switch (groupTitlePosition) {
        case 0:
            if (childItemPosition == adapter.getChildrenCount(groupTitlePosition) -1) {
                Intent i = TimeLineActivity.createHotRetweetIntent(activity);
                activity.startActivity(i);
            } else {
                Status status = (Status)adapter.getChild(groupTitlePosition, childItemPosition);
                StatuesDetailActivity.startWithTag(activity, status.statusId, 0, null);
            }
            break;
        case 1:
            if (childItemPosition == adapter.getChildrenCount(groupTitlePosition) -1) {
                Intent i = TimeLineActivity.createTimelineIntent(activity, AppConfig.typePaged);
                activity.startActivity(i);
            } else {
                // Group 1 rows open the detail screen the same way as group 0; only the see-more
                // target differs.
                Status status = (Status)adapter.getChild(groupTitlePosition, childItemPosition);
                StatuesDetailActivity.startWithTag(activity, status.statusId, 0, null);
            }
            break;
        case 2:
            if (childItemPosition == adapter.getChildrenCount(groupTitlePosition) -1) {
                Intent i = HotTopicActivity.createIntent(activity);
                activity.startActivity(i);
            } else {
                TrendItem trend = (TrendItem)adapter.getChild(groupTitlePosition, childItemPosition);
                // If getChild returns null for a topic row, the tap does nothing.
                if(trend != null) {
                    // Clearing isNew changes the shared TrendItem, so the adapter hides the new
                    // icon the next time this row is bound.
                    trend.isNew = false;
                    String query = trend.query;
                    // When CommonUtils.isEmpty reports the query empty, the search uses the topic
                    // name instead.
                    if(CommonUtils.isEmpty(query)) {
                        query = trend.name;
                    }
                    SearchActivity.startWithKeyword(activity, query, SearchActivity.TYPE_BLOG);
                }
            }
            break;
        }

    }

}
