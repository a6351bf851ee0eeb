/*
 * Receives network results for the timeline activity. Banner items are stored and shown unless a
 * refresh is pending, and banner errors are only logged. A published status saves its id, reloads
 * every existing list adapter, redraws the tab and resets the refresh state.
 */
package com.netease.wb.activity;

import com.netease.comment.SearchItem;
import com.netease.config.app.Logger;
import com.netease.comment.Status;
import com.netease.wb.blog.MessageDispatcher;
import com.netease.wb.provider.MessageProvider;

class BannerRequestCallback extends MessageDispatcher {

  final TimeLineActivity activity;

  BannerRequestCallback(TimeLineActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onBanner(int token, SearchItem[] items) {
    // While needRefresh is set, incoming banner results are dropped instead of stored.
    if (!activity.needRefresh) {
      // A null or empty array leaves any previously stored items in place.
      if (items != null && items.length > 0) {
        activity.quickRetweetItems = items;
        activity.advanceQuickRetweet();
      }
    }
  }

  @Override
  public void onBannerError(int token, int errorCode, String errorMessage) {
    Logger.error("onGetBannerError", errorMessage);
  }

  @Override
  public void onPublishStatus(int token, Status status) {
    MessageProvider.saveStatusId(activity, status.statusId);

    // The column and retweet adapters are created on their first tab visit, so they may still be
    // null; the main adapter is reloaded unconditionally.
    if (activity.columnAdapter != null) {
      activity.columnAdapter.reload();
    }
    if (activity.retweetAdapter != null) {
      activity.retweetAdapter.reload();
    }
    activity.mainAdapter.reload();

    activity.refreshTabContent();
    activity.startRefresh(false);
  }
}
