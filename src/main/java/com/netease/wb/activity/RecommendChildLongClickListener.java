/*
 * Opens a context menu when a status in the nearby group is long-pressed; FollowMenuCallback
 * applies the menu's results.
 */
package com.netease.wb.activity;

import android.view.View;
import android.widget.ExpandableListAdapter;

import com.netease.comment.Status;
import com.netease.wb.widget.BlogContextMenu;
import com.netease.wb.widget.taglistview.OnChildItemLongClickListener;

class RecommendChildLongClickListener implements OnChildItemLongClickListener {

    final MicrolifeRecommendActivity activity;

    RecommendChildLongClickListener(MicrolifeRecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChildItemLongClick(int groupPosition, int childPosition, ExpandableListAdapter parent, View anchor, long id) {
        // See-more rows and all expert rows are ignored. Only children of group 1 other than the
        // last get a menu, anchored at activity.anchorView with typeHot.
        if (childPosition != parent.getChildrenCount(groupPosition) -1){
            switch (groupPosition) {
            case 1:
                Status status = (Status)parent.getChild(groupPosition, childPosition);
                @SuppressWarnings("unused")
                BlogContextMenu menu = new BlogContextMenu(activity, activity.anchorView, status, AppConfig.typeHot, new FollowMenuCallback(this));
                break;
            }
        }
    }
}
