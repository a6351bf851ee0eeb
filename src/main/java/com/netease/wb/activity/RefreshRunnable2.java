/*
 * Task that, when run, dismisses the activity's current pop-up through dismissPopup.
 */
package com.netease.wb.activity;

class RefreshRunnable2 implements Runnable {

  final TimeLineActivity activity;

  RefreshRunnable2(TimeLineActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.dismissPopup();
  }
}
