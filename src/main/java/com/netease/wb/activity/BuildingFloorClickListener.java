/*
 * Handles taps on a floor of the building comment view. A floor with no status is a fold, and
 * tapping it loads the hidden comments. Any other floor opens a context menu for that floor's
 * status.
 */
package com.netease.wb.activity;

import com.netease.comment.OptionalStatus;
import com.netease.wb.blog.BlogApi;
import com.netease.wb.widget.BlogContextMenu;
import com.netease.wb.widget.BuildingFloor;
import com.netease.wb.widget.FloorActionListener;

class BuildingFloorClickListener implements FloorActionListener {

    private final BuildingStatuesDetailActivity activity;


    BuildingFloorClickListener(BuildingStatuesDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFloorAction(final int index, final boolean isTail, final BuildingFloor b,
                              final OptionalStatus optionalStatus) {

        // no status on this floor: load the folded comments
        if (optionalStatus == null) {

            b.showLoading();
            activity.buildingView.updateState();

            // Remembered so BuildingRequestCallback can hide this floor's loading indicator when
            // the reply arrives.
            activity.floor = b;

            // Requests up to 20 comments starting at the fold position. The returned id is kept in
            // sendCount, and BuildingRequestCallback ignores replies carrying any other id.
            activity.sendCount = BlogApi.getInstance().queryByNameAndTwoIds(activity.statuesId,
                                                                            activity.buildingData.foldIndex,
                                                                            20);

        } else {
            // typeExtraD sets the menu's source type, and no follow-up listener is passed.
            new BlogContextMenu(activity, b, optionalStatus.status, AppConfig.typeExtraD, null);
        }

    }
}
