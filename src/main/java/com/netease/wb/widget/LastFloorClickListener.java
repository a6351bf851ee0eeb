/*
 * Click handler that reports the last comment of the building's floor group for this floor, never
 * as a placeholder. It acts only when a listener exists and nothing is loading.
 */
package com.netease.wb.widget;

import android.view.View;

class LastFloorClickListener implements View.OnClickListener {
    final BuildingView buildingView;
    final BuildingFloor floor;

    LastFloorClickListener(BuildingView buildingView, BuildingFloor floor) {
        this.buildingView = buildingView;
        this.floor = floor;
    }

    @Override
    public void onClick(View v) {
        FloorActionListener listener = buildingView.listener;
        if (listener != null && !buildingView.isLoading()) {
            // comments must be non-empty, because length - 1 picks the last entry.
            listener.onFloorAction(buildingView.groupId, false, floor, buildingView.floorGroup.comments[buildingView.floorGroup.comments.length - 1]);
        }
    }
}
