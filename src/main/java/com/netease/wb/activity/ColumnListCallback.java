/*
 * Handles the group-list reply: the groups go to the shared GroupDialog, the saved group index is
 * checked against the rebuilt list, and the group at that index is selected. Group errors are
 * ignored.
 */
package com.netease.wb.activity;

import com.netease.comment.NamedEntity;
import com.netease.wb.blog.GroupDialog;
import com.netease.wb.blog.MessageDispatcher;

class ColumnListCallback extends MessageDispatcher {

  final TimeLineActivity activity;

  ColumnListCallback(TimeLineActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onGroups(int token, NamedEntity[] entries) {
    GroupDialog.getInstance().setGroups(entries);

    // An index past the end, e.g. 5 when the new list has 3 entries, falls back to 0 before the
    // list is read.
    if (activity.groupIndex >= activity.buildGroupList(true).size()) {
      activity.groupIndex = 0;
    }
    // If the entry at the kept index has a different id than the current group, selection resets
    // to the first entry rather than pointing at another group.
    if (activity.currentGroupId != ((GroupItem)activity.buildGroupList(true).get(activity.groupIndex)).id) {
      activity.groupIndex = 0;
    }
    activity.onGroupSelected((GroupItem)activity.buildGroupList(true).get(activity.groupIndex));
  }

  @Override
  public void onGroupsError(int token, int errorCode, String errorMessage) {
  }
}
