/*
 * Long-press handler that reports the floor group's last comment for this floor, never as a
 * placeholder.
 */
package com.netease.wb.widget;

import android.view.View;

class LastFloorLongClickListener implements View.OnLongClickListener {
    final BuildingView buildingView;
    final BuildingFloor floor;

    LastFloorLongClickListener(BuildingView buildingView, BuildingFloor floor) {
        this.buildingView = buildingView;
        this.floor = floor;
    }

    @Override
    public boolean onLongClick(View v) {
        FloorActionListener listener = buildingView.listener;
        if (listener != null && !buildingView.isLoading()) {
            // comments must be non-empty, because length - 1 is the index read.
            listener.onFloorAction(buildingView.groupId, false, floor, buildingView.floorGroup.comments[buildingView.floorGroup.comments.length - 1]);
            // The press is consumed only after a report. With no listener or while loading,
            // returning false lets the press pass through.
            return true;
        }

        return false;
    }
}
