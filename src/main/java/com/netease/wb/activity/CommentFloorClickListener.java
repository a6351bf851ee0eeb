/*
 * Handles taps on a floor in the comment and retweet tab. An empty floor is a fold: its hidden
 * comments are requested using the neighbouring since and max ids. A floor with a status opens a
 * context menu tagged with the tab that is currently checked.
 */
package com.netease.wb.activity;

import com.netease.comment.OptionalStatus;
import com.netease.comment.Status;
import com.netease.wb.blog.BlogApi;
import com.netease.wb.widget.BlogContextMenu;
import com.netease.wb.widget.BuildingFloor;
import com.netease.wb.widget.FloorActionListener;

class CommentFloorClickListener implements FloorActionListener {

    private final CommentRetweetTabActivity activity;

    
    CommentFloorClickListener(CommentRetweetTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFloorAction(final int index, final boolean isTail, final BuildingFloor b,
                              final OptionalStatus s) {

        // no status on this floor: load the folded comments
        if (s == null) { 
            b.showLoading();
            activity.buildingFloor = b;
            // The since and max ids taken at index bound the fold. The request asks for up to 20
            // items, and its id is kept in commentRequestId so the reply can be matched to it.
            String scount = activity.commentData.getSinceId(index);
            String rcount = activity.commentData.getMaxId(index);
            activity.commentRequestId = BlogApi.getInstance().queryByTwoNamesIdAndField(activity.status.statusId,
                                                                                       rcount,
                                                                                       20,
                                                                                       scount);

        } else {
            Status status = s.status;
            // Defaults to the comment type, so when neither radio button is checked the menu is
            // treated as coming from comments.
            int fromType = AppConfig.typeComment;
            if (activity.tabGroup.getCheckedRadioButtonId() == activity.retweetRadio.getId()) {
                fromType = AppConfig.typeRetweet;
            } else if (activity.tabGroup.getCheckedRadioButtonId() == activity.commentRadio.getId()) {
                fromType = AppConfig.typeComment;
            }
            
                // BuildingFloorListener receives this listener and the tapped floor, so actions
                // chosen in the menu can act on that floor.
                new BlogContextMenu(activity, b, status, fromType , new BuildingFloorListener(this, b));
        }

    }
}
