/*
 * Long-press handler for a building floor that reports real floors with the group id and the
 * comment at index in floorGroup.
 */
package com.netease.wb.widget;

import android.view.View;

class BuildingLongClickListener implements View.OnLongClickListener {
    final BuildingView buildingView;
    final boolean placeholder;
    final BuildingFloor floor;
    final int index;

    BuildingLongClickListener(final BuildingView buildingView, final boolean placeholder, final BuildingFloor floor, final int index) {
        this.buildingView = buildingView;
        this.placeholder = placeholder;
        this.floor = floor;
        this.index = index;
    }

    @Override
    public boolean onLongClick(View view) {
        FloorActionListener listener = buildingView.listener;
        // It returns true, consuming the press, for any floor when a listener exists and nothing
        // is loading, though placeholders send nothing. Otherwise it returns false.
        if (listener != null && !buildingView.isLoading()) {
            if (!placeholder) {
                listener.onFloorAction(buildingView.groupId, false, floor, buildingView.floorGroup.comments[index]);
            }
            return true;
        }

        return false;
    }
}
