/*
 * Toggles following for the user held in the clicked view's tag. It shows the row's progress bar,
 * blanks the button text, and sends unfollow or follow with the source tag "shake".
 */
package com.netease.wb.activity;

import android.view.View;

import com.netease.comment.User;
import com.netease.wb.blog.BlogApi;

class ShaketoFollowedClickListener implements View.OnClickListener {
		
		final ShaketoFollowedAdapter shaketoFollowedAdapter;
		
		final PersonListViewHolder holder;
		
		ShaketoFollowedClickListener(ShaketoFollowedAdapter adapter, PersonListViewHolder holder) {
			shaketoFollowedAdapter = adapter;
			this.holder = holder;
		}

		public void onClick(View v) {
			User user = (User) v.getTag();
			holder.progressBar.setVisibility(View.VISIBLE);
			holder.actionButton.setText(null);
			short transId;
			if(user.following) {
				transId = BlogApi.getInstance().unfollow(user.id, user.screenName,"shake");
			} else {
				transId = BlogApi.getInstance().follow(user.id, user.screenName,"shake");
			}
			// The returned id replaces the screen's requestId, so suggestion replies for an older
			// id are then ignored. The id is also kept on the progress bar's tag.
			shaketoFollowedAdapter.shaketoFollowed.requestId = transId;
			holder.progressBar.setTag(Integer.valueOf(transId));
		}

	}
