/*
 * Opens the full list behind a tapped group header: group 0 goes to SuggestActivity with
 * autorefresh set, and group 1 goes to NearbyActivity. These match the see-more rows, and other
 * positions do nothing.
 */
package com.netease.wb.activity;

import android.content.Intent;
import android.widget.ExpandableListView;

import com.netease.wb.widget.taglistview.OnGroupItemClickListener;

class RecommendGroupClickListener implements OnGroupItemClickListener{
    
    final MicrolifeRecommendActivity activity;
    
    RecommendGroupClickListener(MicrolifeRecommendActivity activity){
        this.activity = activity;
    }

    @Override
    public void onGroupItemClick(int groupPosition, ExpandableListView parent) {
        Intent intent = null;
        switch (groupPosition) {
        case 0:
            intent = SuggestActivity.newIntentWithOptions(activity, true, false);
            intent.putExtra("autorefresh", true);
            activity.startActivity(intent);
            break;
        case 1:
            intent = NearbyActivity.createIntent(activity);
            activity.startActivity(intent);
            break;
        }
    }
}
