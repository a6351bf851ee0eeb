/*
 * Runs once the tab slide-in delay has passed and redraws the tab content, unless the activity is
 * still refreshing.
 */
package com.netease.wb.activity;

class TabSwitchFinishRunnable implements Runnable {

  final TabSwitchListener listener;

  TabSwitchFinishRunnable(TabSwitchListener listener) {
    this.listener = listener;
  }

  @Override
  public void run() {
    if (!listener.activity.refreshing) {
      listener.activity.refreshTabContent();
    }
  }
}
