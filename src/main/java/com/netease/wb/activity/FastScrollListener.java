/*
 * Applies a fast-scroll on/off setting to all three timeline lists.
 */
package com.netease.wb.activity;

class FastScrollListener implements FastScrollChangeListener {

  final TimeLineActivity activity;

  FastScrollListener(TimeLineActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onFastScrollChange(boolean enable) {
    activity.mainList.setFastScrollEnabled(enable);
    // The column and retweet lists may be null, so only the main list is updated unconditionally.
    if (activity.columnList != null)
      activity.columnList.setFastScrollEnabled(enable);
    if (activity.retweetList != null)
      activity.retweetList.setFastScrollEnabled(enable);
  }
}
