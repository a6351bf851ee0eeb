package com.netease.wb.activity;

import android.view.View;
import android.widget.Toast;

import com.netease.resources.R;
import com.netease.wb.blog.MessageDispatcher;

/**
 * Fills the pick list with the reply to pendingRequest: the names of the people the user
 * follows (queryFlags) or the hot topics (queryTimeline). Replies to other requests are ignored.
 */
class SelectDataListener extends MessageDispatcher {
    final SelectActivity activity;

    SelectDataListener(SelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFriendNames(int type, String[] friends) {
        onDataLoaded(type, friends);
    }

    @Override
    public void onFriendNamesError(int w, int type, String error) {
        onDataError(w);
    }

    @Override
    public void onRecommendedTrends(int type, String[] texts) {
        onDataLoaded(type, texts);
    }

    @Override
    public void onRecommendedTrendsError(int w, int type, String error) {
        onDataError(w);
    }

    private void onDataLoaded(int requestId, String[] items) {
        if (activity.pendingRequest != requestId) {
            return;
        }
        activity.pendingRequest = -1;
        activity.progressBar.setVisibility(View.GONE);
        if (items != null) {
            for (String item : items) {
                activity.sourceList.add(item);
                activity.cacheSpell(item);
            }
        }
        // Text typed while loading is matched against the new items too.
        activity.filterList();
        activity.adapter.notifyDataSetChanged();
    }

    private void onDataError(int requestId) {
        if (activity.pendingRequest != requestId) {
            return;
        }
        activity.pendingRequest = -1;
        activity.progressBar.setVisibility(View.GONE);
        Toast.makeText(activity, R.string.connect_server_error, Toast.LENGTH_SHORT).show();
    }
}
