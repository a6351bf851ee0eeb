/*
 * Handles a tap in the group list. It closes the pop-up, stores the tapped position as the group
 * index, selects that group and hides the group view.
 */
package com.netease.wb.activity;

import android.view.View;
import android.widget.AdapterView;

class GroupItemClickListener implements AdapterView.OnItemClickListener {

  final TimeLineActivity activity;

  GroupItemClickListener(TimeLineActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The reference is cleared after dismissal so the activity keeps no closed pop-up.
    if (activity.popupWindow != null) {
      activity.popupWindow.dismiss();
      activity.popupWindow = null;
    }
    activity.groupIndex = position;
    GroupItem item = (GroupItem)parent.getAdapter().getItem(position);
    activity.onGroupSelected(item);
    activity.setGroupVisibility(ViewVisibility.GONE);
  }
}
