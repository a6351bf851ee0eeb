/*
 * Handles item actions for one floor of a building view. Action code 5 marks that floor demolished
 * in its parent BuildingView, and every other code is ignored.
 */
package com.netease.wb.activity;

import com.netease.comment.Status;
import com.netease.wb.widget.BuildingFloor;
import com.netease.wb.widget.BuildingView;
import com.netease.wb.widget.ItemActionListener;

class BuildingFloorListener implements ItemActionListener {
    final CommentFloorClickListener owner;
    final BuildingFloor floor;

    BuildingFloorListener(CommentFloorClickListener owner, BuildingFloor floor) {
        this.owner = owner;
        this.floor = floor;
    }

    @Override
    public void onItemAction(int action, Status status) {
        if (action == 5) {
            // Assumes the floor's parent is a BuildingView; any other parent type makes this cast
            // throw ClassCastException.
            BuildingView parent = (BuildingView) floor.getParent();
            parent.markFloorDemolished(floor);
        }

    }

}
