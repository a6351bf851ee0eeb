/*
 * Click handler for the banner's close control: it refreshes the activity's adapters, then sends
 * the "bannerClose" query through the shared BlogApi instance.
 */
package com.netease.wb.activity;

import android.view.View;

import com.netease.wb.blog.BlogApi;

class BannerCloseClickListener implements View.OnClickListener {

  final TimeLineActivity activity;

  BannerCloseClickListener(TimeLineActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.refreshAdapters();
    BlogApi.getInstance().queryAndroidByName("bannerClose");
  }
}
