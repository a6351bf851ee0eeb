/*
 * Follow button handler for UserListAdapter rows: it reads the row's User from the button tag,
 * shows a progress message and sends one of two BlogApi requests, keeping the returned id in
 * pendingRequestId, where SuggestCallback.onFollowUser matches replies.
 */
package com.netease.wb.activity;

import android.view.View;

import com.netease.comment.User;
import com.netease.resources.R;
import com.netease.wb.blog.BlogApi;

class FollowButtonClickListener implements View.OnClickListener {
    final UserListAdapter adapter;

    FollowButtonClickListener(final UserListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(final View view) {
        // The tag is the User set in UserListAdapter.getView; a view without one fails here.
        final User user = (User) view.getTag();
        adapter.activity.showProgress(adapter.activity.getString(R.string.operating));
        if (user.following) {
            adapter.activity.pendingRequestId = BlogApi.getInstance().deleteByThreeStrings(user
                            .id, user.screenName,
                    null);
        } else {
            adapter.activity.pendingRequestId = BlogApi.getInstance().updateByThreeStrings(user
                            .id, user.screenName,
                    null);
        }
    }
}
