/*
 * Click handler that passes the clicked view to the activity's showGroupPopup.
 */
package com.netease.wb.activity;

import android.view.View;

class TimeLineClickListener implements View.OnClickListener {

  final TimeLineActivity activity;

  TimeLineClickListener(TimeLineActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.showGroupPopup(view);
  }
}
