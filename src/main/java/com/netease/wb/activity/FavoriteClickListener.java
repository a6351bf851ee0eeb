/*
 * Starts one of two favorite requests for the shown status with its id: queryTimelineByName when
 * it is favorited, queryPageByName when it is not. Each starts after the loading state is shown.
 */
package com.netease.wb.activity;

import android.view.View;

import com.netease.wb.blog.BlogApi;

class FavoriteClickListener implements
		View.OnClickListener {
	final StatuesDetailActivity activity;

	FavoriteClickListener(StatuesDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 在设置或取消收藏过程中，再次点击忽略
		if (activity.currentStatus != null && !activity.favoriteBusy) {

			// The favorite listener is registered only while no request ids are pending.
			if (activity.pendingRequestIds.size() == 0) {
				BlogApi.getInstance().addListener(activity.favoriteListener);

			}
			if (activity.currentStatus.favorited) {
				activity.setFavoriteLoading(true);
				int requestId = BlogApi.getInstance().queryTimelineByName(activity.currentStatus.statusId);
				// Keeping the id in pendingRequestIds makes the next click skip registering the
				// listener again while this request is outstanding.
				activity.pendingRequestIds.add(requestId);
			} else {
				activity.setFavoriteLoading(true);
				int requestId = BlogApi.getInstance().queryPageByName(activity.currentStatus.statusId);
				activity.pendingRequestIds.add(requestId);
			}
		}
	}

}
