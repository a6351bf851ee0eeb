/*
 * Opens the full listing for a tapped daily-hot group header: hot retweets for group 0, the paged
 * timeline for group 1 and hot topics for group 2. These are the same targets as each group's
 * see-more row in DailyHotChildClickListener, so changing only one of them makes the header and
 * the see-more row disagree.
 */
package com.netease.wb.activity;

import android.content.Intent;
import android.widget.ExpandableListView;

import com.netease.wb.widget.taglistview.OnGroupItemClickListener;

class DailyHotMenuListener implements OnGroupItemClickListener {
    final DailyHotActivity activity;

    DailyHotMenuListener(DailyHotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGroupItemClick(int groupTitlePosition, ExpandableListView listView) {
        switch (groupTitlePosition) {
        case 0:
            Intent i = TimeLineActivity.createHotRetweetIntent(activity);
            activity.startActivity(i);
            break;
        case 1:
            Intent i2 = TimeLineActivity.createTimelineIntent(activity, AppConfig.typePaged);
            activity.startActivity(i2);
            break;
        case 2:
            Intent i3 = HotTopicActivity.createIntent(activity);
            activity.startActivity(i3);
            break;
        }
    }

}
