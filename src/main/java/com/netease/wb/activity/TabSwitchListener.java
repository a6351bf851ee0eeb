/*
 * Carries out a tab change on the timeline screen. It records the new tab and passes a tag name
 * for it to BlogApi.queryTagsByName. It picks the slide direction from the tabs' order, animates
 * the old list out and the new one in, and leaves only the new list visible. On first visit, the
 * column and retweet lists get their adapters plus the activity's shared item, scroll, refresh and
 * long-click listeners. A delayed TabSwitchFinishRunnable then redraws the tab content.
 */
package com.netease.wb.activity;

import android.os.Handler;
import android.view.View;

import com.netease.wb.blog.BlogApi;
import com.netease.wb.widget.TabChangeListener;
import com.netease.wb.widget.TabTitleBar;

class TabSwitchListener implements TabChangeListener {

  final TimeLineActivity activity;

  TabSwitchListener(TimeLineActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onTabChanged(TabTitleBar tabTitleBar, String oldTab, String newTab) {
    // A null new tab is ignored before any state changes.
    if (newTab == null) {
      return;
    }
    // Refresh state, current column and title highlight are updated even when the same tab is
    // reselected; only the rest of the switch is skipped then.
    activity.startRefresh(false);
    activity.currentColumn = newTab;
    activity.setTitleCenterSelected(tabTitleBar.indexOfTab(newTab));

    if (newTab.equals(oldTab)) {
      return;
    }

    if (newTab.equals("myhome")) {
      BlogApi.getInstance().queryTagsByName("android.pHometl");
    } else if (newTab.equals("home_column_rank")) {
      BlogApi.getInstance().queryTagsByName("android.pHometl.column");
    } else if (newTab.equals("home_follow_retweet")) {
      BlogApi.getInstance().queryTagsByName("android.pHometl.comment");
    }
    if (activity.emptyLayout != null) {
      activity.emptyLayout.setVisibility(View.GONE);
    }

    // Moving to a higher tab index, e.g. from 0 to 2, uses the push-left animations; moving to a
    // lower index uses the push-right ones.
    if (activity.titleBar.indexOfTab(newTab) > activity.titleBar.indexOfTab(oldTab)) {
      activity.slideIn = activity.pushLeftIn;
      activity.fadeOut = activity.pushLeftOut;
    } else {
      activity.slideIn = activity.pushRightIn;
      activity.fadeOut = activity.pushRightOut;
    }

    // Animations left on any list from an earlier switch are cleared before the new ones start.
    activity.mainList.clearAnimation();
    activity.columnList.clearAnimation();
    activity.retweetList.clearAnimation();

    // oldTab must be non-null here and in the index comparison above, since equals is called on
    // it.
    if (oldTab.equals("myhome")) {
      activity.mainList.startAnimation(activity.fadeOut);
    } else if (oldTab.equals("home_column_rank")) {
      activity.columnList.startAnimation(activity.fadeOut);
    } else if (oldTab.equals("home_follow_retweet")) {
      activity.retweetList.startAnimation(activity.fadeOut);
    }

    if (newTab.equals("myhome")) {
      activity.mainList.startAnimation(activity.slideIn);
      activity.mainList.setVisibility(View.VISIBLE);
      activity.columnList.setVisibility(View.GONE);
      activity.retweetList.setVisibility(View.GONE);

      // Returning to the home tab always selects the first entry of the rebuilt group list, so
      // that list needs at least one entry.
      activity.onGroupSelected((GroupItem)activity.buildGroupList(true).get(0));
    } else if (newTab.equals("home_column_rank")) {
      activity.columnList.startAnimation(activity.slideIn);
      activity.mainList.setVisibility(View.GONE);
      activity.columnList.setVisibility(View.VISIBLE);
      activity.retweetList.setVisibility(View.GONE);

      // The adapter is built only on the first visit; later visits reuse it and skip the setup
      // below.
      if (activity.columnAdapter == null) {
        activity.columnAdapter =
          new TimeLineAdapter(
            activity,
            activity,
            AppConfig.typeSpecial,
            activity.groupName,
            activity.userId,
            activity.userName,
            activity.screenName,
            activity.latitude,
            activity.longitude,
            activity.vid);
        activity.columnList.setAdapter(activity.columnAdapter);
        activity.columnList.setOnItemClickListener(activity.itemClickListener);
        activity.columnList.setOnScrollListener(activity.scrollListener);
        activity.columnList.setRefreshListener(activity.refreshListener);
        activity.columnList.setOnItemLongClickListener(activity.itemLongClickListener);

        // getCount adds one banner row when quickRetweetItems is set, so it is taken off here.
        // E.g. a count of 1 with a banner means no timeline items, and the empty branch runs.
        int count = 0;
        if (activity.columnAdapter != null) {
          count = activity.columnAdapter.getCount();
        }
        if (activity.quickRetweetItems != null) {
          count--;
        }
        // For an empty list, pull-to-refresh is completed at once and the list is scrolled to its
        // first row.
        if (count == 0) {
          activity.startRefresh(false);
          activity.columnList.onRefreshComplete(0);
          activity.columnList.setSelection(0);
        } else {
          activity.startRefresh(false);
        }
      }
    } else if (newTab.equals("home_follow_retweet")) {
      activity.retweetList.startAnimation(activity.slideIn);
      activity.mainList.setVisibility(View.GONE);
      activity.columnList.setVisibility(View.GONE);
      activity.retweetList.setVisibility(View.VISIBLE);

      // Same first-visit setup as the column list, but the adapter uses type AppConfig.typeLocal
      // instead of typeSpecial.
      if (activity.retweetAdapter == null) {
        activity.retweetAdapter =
          new TimeLineAdapter(
            activity,
            activity,
            AppConfig.typeLocal,
            activity.groupName,
            activity.userId,
            activity.userName,
            activity.screenName,
            activity.latitude,
            activity.longitude,
            activity.vid);
        activity.retweetList.setAdapter(activity.retweetAdapter);
        activity.retweetList.setOnItemClickListener(activity.itemClickListener);
        activity.retweetList.setOnScrollListener(activity.scrollListener);
        activity.retweetList.setRefreshListener(activity.refreshListener);
        activity.retweetList.setOnItemLongClickListener(activity.itemLongClickListener);

        int count = 0;
        if (activity.retweetAdapter != null) {
          count = activity.retweetAdapter.getCount();
        }
        if (activity.quickRetweetItems != null) {
          count--;
        }
        if (count == 0) {
          activity.startRefresh(false);
          activity.retweetList.onRefreshComplete(0);
          activity.retweetList.setSelection(0);
        } else {
          activity.startRefresh(false);
        }
      }
    }

    // The delay always uses the push-left-in animation's duration, whichever slide direction was
    // chosen.
    new Handler().postDelayed(new TabSwitchFinishRunnable(this), activity.pushLeftIn.getDuration());
  }
}
