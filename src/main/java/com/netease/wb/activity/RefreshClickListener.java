/*
 * Click handler that forwards every click, whatever view raised it, to the activity's
 * onRefreshClick.
 */
package com.netease.wb.activity;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {

  final TimeLineActivity activity;

  RefreshClickListener(TimeLineActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.onRefreshClick();
  }
}
