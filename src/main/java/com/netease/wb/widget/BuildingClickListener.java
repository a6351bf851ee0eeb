/*
 * Click handler for one floor of a building view. When a listener is set and nothing is loading,
 * it reports the group id, the placeholder flag, the floor and the comment at index from
 * floorGroup.
 */
package com.netease.wb.widget;

import android.view.View;

class BuildingClickListener implements View.OnClickListener {
    final BuildingView buildingView;
    final boolean placeholder;
    final BuildingFloor floor;
    final int index;

    BuildingClickListener(final BuildingView buildingView, final boolean placeholder, final BuildingFloor floor, final int index) {
        this.buildingView = buildingView;
        this.placeholder = placeholder;
        this.floor = floor;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        FloorActionListener listener = buildingView.listener;
        if (listener != null && !buildingView.isLoading()) {
            if (!placeholder) {
                listener.onFloorAction(buildingView.groupId, false, floor, buildingView.floorGroup.comments[index]);
            } else {
                listener.onFloorAction(buildingView.groupId, true, floor, null);
            }
        }
    }
}
