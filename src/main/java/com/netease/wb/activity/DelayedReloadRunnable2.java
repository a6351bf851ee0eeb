/*
 * Deferred task, posted by TimeLineAdapter, that runs the activity's latest-update check and then
 * saves the last-version record through LatestInfoStore.
 */
package com.netease.wb.activity;

import com.netease.wb.app.LatestInfoStore;

class DelayedReloadRunnable2 implements Runnable {

  final TimeLineAdapter adapter;

  DelayedReloadRunnable2(TimeLineAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void run() {
    adapter.activity2.checkLatestUpdate();
    LatestInfoStore.saveLastVersion(adapter.activity2);
  }
}
