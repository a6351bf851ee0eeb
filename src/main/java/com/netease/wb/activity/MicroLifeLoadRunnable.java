/*
 * Adds the tab name captured at construction to the micro-life tab bar when run.
 */
package com.netease.wb.activity;

class MicroLifeLoadRunnable implements Runnable {

    final MicroLifeActivity activity;
    final String tabName;

    MicroLifeLoadRunnable(MicroLifeActivity activity, String tabName)
    {
      this.activity = activity;
      this.tabName = tabName;
    }

    public void run()
    {
      this.activity.tabBar.addTab(this.tabName);
    }
  };
