/*
 * Refreshes the relative times on whichever tab activity is current. scheduleRefresh removes any
 * queued copy before posting, so repeated calls within a second produce one run a second after the
 * last call. Activities that are not ActivityBase are skipped.
 */
package com.netease.wb.activity;

import android.app.Activity;

class MicroLifeRefreshTask implements Runnable {

    final MicroLifeActivity activity;

    MicroLifeRefreshTask(MicroLifeActivity activity)
    {
      this.activity = activity;
    }

    public void scheduleRefresh()
    {
      this.activity.handler.removeCallbacks(this);
      this.activity.handler.postDelayed(this, 1000L);
    }

    public void run()
    {
      Activity activity = this.activity.getCurrentActivity();
      if (activity instanceof ActivityBase)
      {
        ((ActivityBase) activity).refreshTime();
      }
    }
  };
