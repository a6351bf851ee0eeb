/*
 * Handles taps on the three title tabs. The view's integer tag picks the tab, which is added to
 * the title bar by name. The group view is then hidden. The title's right button gets that tab's
 * icon, label and the shared right-click listener.
 */
package com.netease.wb.activity;

import android.view.View;

import com.netease.resources.R;

class TabClickListener implements View.OnClickListener {

  final TimeLineActivity activity;

  TabClickListener(TimeLineActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    // Each tab view must carry an Integer tag, since a null tag fails on unboxing. A value outside
    // 0 to 2 matches no case, and the click is ignored.
    int index = (Integer)view.getTag();
    switch (index) {
      case 0:
        activity.titleBar.addTab("myhome");
        activity.setGroupVisibility(ViewVisibility.GONE);
        activity.setTitleRight(R.drawable.title_right_all_selector, activity.getString(R.string.title_right_all), activity.rightClickListener);
        break;

      case 1:
        activity.titleBar.addTab("home_column_rank");
        activity.setGroupVisibility(ViewVisibility.GONE);
        activity.setTitleRight(R.drawable.title_right_micro_selector, activity.getString(R.string.title_right_micro), activity.rightClickListener);
        break;

      case 2:
        activity.titleBar.addTab("home_follow_retweet");
        activity.setGroupVisibility(ViewVisibility.GONE);
        activity.setTitleRight(R.drawable.title_right_gentie_selector, activity.getString(R.string.title_right_gentie), activity.rightClickListener);
        break;
    }
  }
}
