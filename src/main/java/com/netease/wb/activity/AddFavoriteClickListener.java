/*
 * Registers the activity's favorite listener with the shared BlogApi, shows the arrow loading
 * state and records the returned request id.
 */
package com.netease.wb.activity;

import android.view.View;

import com.netease.wb.blog.BlogApi;

class AddFavoriteClickListener implements View.OnClickListener {
		final StatuesDetailActivity activity;

		AddFavoriteClickListener(StatuesDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {

			// The listener is added only while no ids are pending, so a click during an
			// outstanding request does not register it again.
			if (activity.pendingRequestIds.size() == 0) {
				BlogApi.getInstance().addListener(activity.favoriteListener);
			}

			activity.setArrowLoading(true);
			int requestId = BlogApi.getInstance().updateByThreeStrings(
					activity.currentStatus.user.id, null, null);
			activity.pendingRequestIds.add(requestId);
		}
	}
