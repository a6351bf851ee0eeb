/*
 * Picks exactly one timeline list and prepares it for a refresh. The column list is chosen when
 * the column-rank tab is active, the retweet list when follow-retweet is active, and the main list
 * otherwise. All three branches run the same steps, so a change to one usually belongs in the
 * other two.
 */
package com.netease.wb.activity;

import android.os.Handler;
import android.os.Message;

/**
 * For message 101 (scrollToTop), reloads whichever list is showing from the top.
 */
class MessageHandler extends Handler {

  final TimeLineActivity activity;

  MessageHandler(TimeLineActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    // Any other message code does nothing here and goes straight to the base Handler.
    switch (msg.what) {
      case 101:
        if (activity.isColumnRank()) {
          // The empty-state footer is removed first, so the list does not keep it while
          // refreshing.
          if (activity.columnEmptyFooter != null) {
            activity.columnList.removeFooterView(activity.columnEmptyFooter);
          }
          // The tag lookup keeps the loading footer from being added twice. Special timelines get
          // no loading footer at all.
          if (activity.columnList.findViewWithTag("columnfoot") == null) {
            if (!activity.isSpecialTimeline()) {
              activity.columnList.addFooterView(activity.columnFootView);
            }
          }
          activity.columnList.triggerRefresh();
          activity.columnList.moveHeaderBy(0);
        } else if (activity.isFollowRetweet()) {
          if (activity.retweetEmptyFooter != null) {
            activity.retweetList.removeFooterView(activity.retweetEmptyFooter);
          }
          if (activity.retweetList.findViewWithTag("retweetfoot") == null) {
            if (!activity.isSpecialTimeline()) {
              activity.retweetList.addFooterView(activity.retweetFootView);
            }
          }
          activity.retweetList.triggerRefresh();
          activity.retweetList.moveHeaderBy(0);
        } else {
          if (activity.mainEmptyFooter != null) {
            activity.mainList.removeFooterView(activity.mainEmptyFooter);
          }
          if (activity.mainList.findViewWithTag("footview") == null) {
            if (!activity.isSpecialTimeline()) {
              activity.mainList.addFooterView(activity.mainFootView);
            }
          }
          activity.mainList.triggerRefresh();
          activity.mainList.moveHeaderBy(0);
        }
        break;
    }
    super.handleMessage(msg);
  }
}
