/*
 * Routes taps on recommend-list children. In each of the two groups the last child is a see-more
 * row that opens the full list, and the other children open the tapped user's profile or a status
 * detail page.
 */
package com.netease.wb.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;

import com.netease.comment.Status;
import com.netease.comment.User;
import com.netease.wb.widget.taglistview.OnChildItemClickListener;

class RecommendChildClickListener implements OnChildItemClickListener {
    
    final MicrolifeRecommendActivity activity;
    
    RecommendChildClickListener(MicrolifeRecommendActivity activity){
        this.activity = activity;
    }

    @Override
    public void onChildItemClick(int groupPosition, int childPosition,
            ExpandableListAdapter parent, View v, long id) {
        Intent intent = null;
        switch (groupPosition) {
        case 0:{
            // The last child is the see-more row RecommendListAdapter appends after the experts.
            // It opens SuggestActivity with the autorefresh extra set, the same target as tapping
            // the group header.
            if (childPosition == parent.getChildrenCount(groupPosition) - 1) {
                intent = SuggestActivity.newIntentWithOptions(activity, true, false);
                intent.putExtra("autorefresh", true);
                activity.startActivity(intent);
            }else {
                final User user = (User)parent.getChild(groupPosition, childPosition);
                // A null user is ignored and nothing opens.
                if (null != user) {
                    UserInfoActivity.start(activity, user.name, user.id, user.screenName);
                }
            }
            break;
        }
        case 1:
            if (childPosition == parent.getChildrenCount(groupPosition) -1){
                intent = NearbyActivity.createIntent(activity);
                activity.startActivity(intent);
            }else{
                // Nearby children are treated as Status items and open their detail page through
                // startWithTag with the status id.
                Status status = (Status)parent.getChild(groupPosition, childPosition);
                StatuesDetailActivity.startWithTag(activity, status.statusId, 0, null);
            }
            break;
        }
    }
}
