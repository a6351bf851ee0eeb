/*
 * Close handler for the quick-retweet tips pop-up: it dismisses an open pop-up and clears the
 * reference, so a second click does nothing.
 */
package com.netease.wb.activity;

import android.view.View;

class PopupCloseClickListener implements View.OnClickListener {

  final TimeLineActivity activity;

  PopupCloseClickListener(TimeLineActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    if (activity.quickRetweetTips != null) {
      activity.quickRetweetTips.dismiss();
      activity.quickRetweetTips = null;
    }
  }
}
