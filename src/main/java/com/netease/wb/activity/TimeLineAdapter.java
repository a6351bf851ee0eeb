/*
 * Timeline list adapter that extends the AppConfig loader with the activity's reactions to load
 * events and an optional banner row. While the activity holds quickRetweetItems, position 0 is a
 * banner view from setupBanner and every timeline item shifts down by one. After each load, the
 * update time for the activity's timeline kind is saved and every list's pull-to-refresh is
 * completed. Notifications for that kind are cleared, and a pending initialSelect is applied once.
 */
package com.netease.wb.activity;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.netease.wb.app.LatestInfoStore;
import com.netease.wb.blog.BlogApi;
import com.netease.wb.provider.AccountManager;
import com.netease.wb.service.WeiboNotifier;

public class TimeLineAdapter extends AppConfig {

  /**
   * Timeline kinds of TimeLineActivity. Each is the AppConfig type whose request loads that list,
   * so the activity's timelineType is also the adapter's type; all are non-zero.
   */
  public static final int TYPE_HOME = typeHome;
  public static final int TYPE_GROUP = typeTag;
  public static final int TYPE_LOCATION = typeRetweet;
  public static final int TYPE_VENUE = typeUser;
  public static final int TYPE_STATUSES = typeSearch;
  public static final int TYPE_COLUMN = typeFavorite;
  public static final int TYPE_FAVOURITE = typeComment;
  public static final int TYPE_RETWEET_ME = typeTrend;
  public static final int TYPE_AT_ME = typeDirect;
  public static final int TYPE_COMMENT_TO_ME = typeTimeline;
  public static final int TYPE_COMMENT_BY_ME = typeSelf;
  public static final int TYPE_PLAZA = typeMention;
  public static final int TYPE_CASUAL = typeMoreLoad;
  public static final int TYPE_HOT_RETWEET = typeHot;
  public static final int TYPE_FOLLOW_RETWEET = typeFollow;
  public static final int TYPE_DAILY = typeDaily;
  public static final int TYPE_ATTITUDE = typeAttitude;
  public static final int TYPE_ORIGINAL = typeRecommend;
  public static final int TYPE_EMOTION = typeEmotion;
  public static final int TYPE_COLUMN_RANK = typePaged;

  final TimeLineActivity activity2;

  public TimeLineAdapter(TimeLineActivity activity, Activity context, int type, String group, String userId, String userName, String screenName, String latitude, String longitude, String vid) {
    super(context, type, group, userId, userName, screenName, latitude, longitude, vid);
    this.activity2 = activity;
  }

  /**
   * Called from the item-position, page and key-refresh callbacks; it saves the current wall-clock
   * time as the last update time for the activity's timeline kind.
   */
  private void updateSinceId() {
    long current = System.currentTimeMillis();
    if (activity2.timelineType == typeHome) {
      SettingActivity.setHomeLastUpdateTime(activity2, current);
    } else if (activity2.timelineType == typeDirect) {
      SettingActivity.setAtmeLastUpdateTime(activity2, current);
    } else if (activity2.timelineType == typeTimeline) {
      SettingActivity.setCommentLastUpdateTime(activity2, current);
    } else if (activity2.timelineType == typeFollow) {
      // The follow and hot kinds save through LatestInfoStore for the current account, with the
      // same final argument 4.
      LatestInfoStore.saveLatestInfo(activity2, AccountManager.getInstance(activity2).getAccount(), String.valueOf(current), 4);
    } else if (activity2.timelineType == typeHot) {
      LatestInfoStore.saveLatestInfo(activity2, AccountManager.getInstance(activity2).getAccount(), String.valueOf(current), 4);
    }

    // Refresh is completed on every list that exists, not only on the one being shown.
    if (activity2.columnList != null) {
      activity2.columnList.onRefreshComplete(0L);
    }
    if (activity2.retweetList != null) {
      activity2.retweetList.onRefreshComplete(0L);
    }
    if (activity2.mainList != null) {
      activity2.mainList.onRefreshComplete(0L);
    }

    // refreshing is cleared here, so a TabSwitchFinishRunnable that runs later will redraw the tab
    // content.
    activity2.startRefresh(false);
    activity2.refreshing = false;
    activity2.refreshTabContent();

    // getLastVersion's result is compared with "1.2.4" as a string, character by character. E.g. a
    // saved "1.2.3" sorts lower and schedules the update check 500 ms later.
    if (SettingActivity.isVersionFirstTime(activity2) && LatestInfoStore.getLastVersion(activity2).compareTo("1.2.4") < 0) {
      new Handler().postDelayed(new DelayedReloadRunnable2(this), 500);
    }
  }

  @Override
  protected void onItemPosition(int position) {
    // A new load means the end of the list is no longer known, so endOfList is cleared first.
    activity2.endOfList = false;
    updateSinceId();
    // On the home timeline, the refresh result and notification cancel happen here only for the
    // main tab; the column and follow-retweet tabs show their result in the check below.
    if (activity2.timelineType == typeHome) {
      if (!activity2.isFollowRetweet() && !activity2.isColumnRank()) {
        WeiboNotifier.getInstance(activity2).cancelTimeline();
        activity2.showRefreshResult(position);
      }
    } else if (activity2.timelineType == typeTag) {
      WeiboNotifier.getInstance(activity2).cancelTimeline();
      activity2.showRefreshResult(position);
    }

    if (activity2.isColumnRank() || activity2.isFollowRetweet()) {
      activity2.showRefreshResult(position);
    }

    if (activity2.timelineType == typeDirect) {
      WeiboNotifier.getInstance(activity2).cancelReply();
    }
    if (activity2.timelineType == typeTimeline) {
      WeiboNotifier.getInstance(activity2).cancelComment();
    }
    if (activity2.timelineType == typeUser) {
      activity2.sayHereText.setVisibility(View.VISIBLE);
    }
    // initialSelect is applied only when it is valid, offset past the header rows. E.g. 3 with one
    // header view gives moveHeaderBy(4). It is then reset to -1.
    if (activity2.isColumnRank() && activity2.columnList.getHeaderViewsCount() > 0 && activity2.columnList.getCount() > 0) {
      if (activity2.initialSelect >= 0 && activity2.initialSelect < activity2.columnList.getCount()) {
        activity2.columnList.moveHeaderBy(activity2.initialSelect + activity2.columnList.getHeaderViewsCount());
        activity2.initialSelect = -1;
      }
    } else if (activity2.isFollowRetweet() && activity2.retweetList.getHeaderViewsCount() > 0 && activity2.retweetList.getCount() > 0) {
      if (activity2.initialSelect >= 0 && activity2.initialSelect < activity2.retweetList.getCount()) {
        activity2.retweetList.moveHeaderBy(activity2.initialSelect + activity2.retweetList.getHeaderViewsCount());
        activity2.initialSelect = -1;
      }
    } else {
      if (activity2.mainList.getHeaderViewsCount() > 0 && activity2.mainList.getCount() > 0) {
        if (activity2.initialSelect >= 0 && activity2.initialSelect < activity2.mainList.getCount()) {
          activity2.mainList.moveHeaderBy(activity2.initialSelect + activity2.mainList.getHeaderViewsCount());
          activity2.initialSelect = -1;
        }
      }
    }
  }

  @Override
  protected void onKeyRefresh(String status) {
    // The status text is shown as a short toast before the update bookkeeping runs.
    Toast.makeText(activity2, status, Toast.LENGTH_SHORT).show();
    updateSinceId();
    // A key refresh on a group timeline returns to the home timeline. Group 999 is selected, the
    // group name is cleared and the kind becomes typeHome. The group index and id are reset to
    // match, and BlogApi's queue is then flushed.
    if (activity2.timelineType == typeTag) {
      activity2.onGroupSelected(new GroupItem(activity2, 999, "全部分组"));
      activity2.groupName = null;
      activity2.timelineType = typeHome;

      activity2.groupIndex = 0;
      activity2.currentGroupId = 999;

      BlogApi.getInstance().flushQueue();
    }
  }

  @Override
  protected void onKeyPairLoaded(final String value1, final String value2) {
    // The pair is stored as the activity's latitude and longitude before requestLocation is
    // called.
    activity2.latitude = value1;
    activity2.longitude = value2;

    activity2.requestLocation();
  }

  @Override
  protected void onPageLoaded(int page) {
    // A page value of 0 marks the end of the list.
    if (page == 0) {
      activity2.endOfList = true;
    }
    updateSinceId();
  }

  @Override
  public int getCount() {
    // The banner adds one row; e.g. 20 loaded items with banner items present report 21.
    if (activity2.quickRetweetItems != null) {
      return super.getCount() + 1;
    } else {
      return super.getCount();
    }
  }

  @Override
  public Object getItem(int position) {
    if (activity2.quickRetweetItems != null) {
      // Position 0 is the banner and has no data item, so it returns null; later positions map to
      // position - 1.
      if (position == 0) {
        return null;
      } else {
        return super.getItem(position - 1);
      }
    } else {
      return super.getItem(position);
    }
  }

  @Override
  public int getItemViewType(int position) {
    // Type 0 is the banner and type 1 a timeline row, matching getViewTypeCount, so ListView hands
    // recycled banner views only back to setupBanner.
    if (activity2.quickRetweetItems != null && position == 0) {
      return 0;
    } else {
      return 1;
    }
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    if (activity2.quickRetweetItems != null) {
      if (position == 0) {
        return activity2.setupBanner(convertView);
      } else {
        return super.getView(position - 1, convertView, parent);
      }
    } else {
      return super.getView(position, convertView, parent);
    }
  }

  @Override
  public int getViewTypeCount() {
    return 2;
  }
}
