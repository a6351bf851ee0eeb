/*
 * Runnable that calls reloadBuilding on the detail activity, so a reload can be posted or
 * scheduled for later.
 */
package com.netease.wb.activity;

class BuildingDetailRefreshTask implements Runnable {

    private final BuildingStatuesDetailActivity activity;

    BuildingDetailRefreshTask(BuildingStatuesDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.reloadBuilding();
    }
}
