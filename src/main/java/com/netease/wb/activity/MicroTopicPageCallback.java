/*
 * Receives paged status search results for the micro-topic screen, using only the request that
 * matches pageRequestId. Both outcomes clear the loading flag, unregister this listener and stop
 * the loading indicator. When a pull-to-refresh is pending, both also complete it with the current
 * time.
 */
package com.netease.wb.activity;

import com.netease.comment.SearchResult2;
import com.netease.wb.blog.BlogApi;
import com.netease.wb.blog.MessageDispatcher;

class MicroTopicPageCallback extends MessageDispatcher {

    final MicroTopicActivity activity;

    MicroTopicPageCallback(MicroTopicActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public void onSearchStatusesError(int requestId, int errCode, String text)
    {
      if (this.activity.pageRequestId == requestId)
      {
        this.activity.loading = false;
        // On failure the page index steps back but never below 1: pageIndex 1 stays at 1, while 3
        // becomes 2.
        this.activity.pageIndex--;
        if (this.activity.pageIndex < 1)
        {
          this.activity.pageIndex = 1;
        }

        BlogApi.getInstance().removeListener(this.activity.pageCallback);

        this.activity.setLoading(false);

        if (this.activity.refreshPending)
        {
          this.activity.listView.onRefreshComplete(System.currentTimeMillis());
        }
      }
    }

    @Override
    public void onSearchStatuses(int requestId, SearchResult2 result)
    {
      if (this.activity.pageRequestId == requestId)
      {
        this.activity.loading = false;
        this.activity.pageIndex++;

        BlogApi.getInstance().removeListener(this.activity.pageCallback);

        // A null result or an empty page marks the end of the topic's statuses, yet the page index
        // has still advanced.
        if (result == null || result.results.length == 0)
        {
          this.activity.hasMore = false;
        }
        if (result != null)
        {
          this.activity.appendStatuses(result.results);
        }

        this.activity.setLoading(false);

        if (this.activity.refreshPending)
        {
          this.activity.listView.onRefreshComplete(System.currentTimeMillis());
        }
      }
    }
  };
