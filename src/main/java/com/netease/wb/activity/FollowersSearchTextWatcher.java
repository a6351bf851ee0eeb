/*
 * After each edit of the search text, refilters the adapter and starts a follower load when none
 * is pending. It then posts a scroll to the top, reports search start or end, and shows the empty
 * view when nothing is listed.
 */
package com.netease.wb.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class FollowersSearchTextWatcher implements TextWatcher {
	final FollowersNameSelectActivity activity;

	FollowersSearchTextWatcher(FollowersNameSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.searchAdapter.filter(s.toString());
		
		// -1 means no request is in flight; FollowersRequestCallback sets it back to -1 when a
		// result or error arrives.
		if (activity.requestId == -1) {
			activity.onLoadFollows(false);
		}
		
		activity.followersListView.post(new FollowersScrollTopRunnable(this));
		
		if (s.toString().length() == 0) {
			activity.searchCallback.onSearchEnd();
		} else {
			activity.searchCallback.onSearchStart();
		}
		
		if (activity.searchAdapter.getCount() == 0) {
			activity.emptyView.setVisibility(View.VISIBLE);
		} else {
			activity.emptyView.setVisibility(View.GONE);
		}
		
	}
}
