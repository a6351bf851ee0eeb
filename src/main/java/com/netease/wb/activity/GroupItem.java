/*
 * Group list entry pairing an id with a name; toString returns the name, which array adapters
 * display.
 */
package com.netease.wb.activity;

class GroupItem {

  int id;
  String name;

  final TimeLineActivity activity;

  public GroupItem(TimeLineActivity activity, int id, String name) {
    this.activity = activity;
    this.id = id;
    this.name = name;
  }

  @Override
  public String toString() {
    return name;
  }
}
