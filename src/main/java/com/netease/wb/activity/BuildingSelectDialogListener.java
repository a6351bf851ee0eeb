/*
 * When a dialog button is pressed, adds the list item to the activity's pendingItems and asks the
 * NotificationBar singleton to requeue its current entry. pendingItems is cleared when a matching
 * full reload reaches BuildingRequestCallback.
 */
package com.netease.wb.activity;

import android.content.DialogInterface;

import com.netease.wb.widget.NotificationBar;

class BuildingSelectDialogListener implements DialogInterface.OnClickListener {

    private final BuildingStatuesDetailActivity activity;
    private final BuildingListItem item;

    BuildingSelectDialogListener(BuildingStatuesDetailActivity activity, BuildingListItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.pendingItems.add(item);
        NotificationBar.getInstance(activity).requeueCurrent();
    }

}
