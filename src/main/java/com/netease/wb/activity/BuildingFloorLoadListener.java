/*
 * Handles actions raised by a BuildingFloor on the status detail screen. With no status attached,
 * the floor switches to its loading view, is stored on the activity, and a comment query is sent.
 * That query takes its paging bounds from commentPage for the given action. With a status
 * attached, a BlogContextMenu opens for it, and the menu's item actions go to a
 * FloorItemActionListener bound to the same floor.
 */
package com.netease.wb.activity;

import com.netease.comment.OptionalStatus;
import com.netease.comment.Status;
import com.netease.wb.blog.BlogApi;
import com.netease.wb.widget.BlogContextMenu;
import com.netease.wb.widget.BuildingFloor;
import com.netease.wb.widget.FloorActionListener;

class BuildingFloorLoadListener implements FloorActionListener {
		final StatuesDetailActivity statuesDetailActivity;
		
		BuildingFloorLoadListener(StatuesDetailActivity statuesDetailActivity) {
			this.statuesDetailActivity = statuesDetailActivity;
		}
		
		@Override
		public void onFloorAction(int action, boolean isRetweet,
				BuildingFloor buildingFloor, OptionalStatus oLine) {
			// A null oLine selects the loading path. Both the floor and the returned request id
			// are left on the activity.
			if (oLine == null) {
				buildingFloor.showLoading();
				statuesDetailActivity.buildingFloor = buildingFloor;
				statuesDetailActivity.commentRequestId = BlogApi
						.getInstance()
						.queryByTwoNamesIdAndField(statuesDetailActivity.currentStatus.statusId, statuesDetailActivity.commentPage.getMaxId(action), 20,
								statuesDetailActivity.commentPage.getSinceId(action));

			} else {
				Status item = oLine.status;
				int menuType = AppConfig.typeComment;
				// The menu type follows the selected tab. It is comment by default and retweet
				// only when the retweet radio button is checked.
				if (statuesDetailActivity.tabRadioGroup.getCheckedRadioButtonId() == statuesDetailActivity.retweetRadio.getId()) menuType = AppConfig.typeRetweet;
				else if (statuesDetailActivity.tabRadioGroup.getCheckedRadioButtonId() == statuesDetailActivity.commentRadio.getId()) menuType = AppConfig.typeComment;
				new BlogContextMenu(statuesDetailActivity, statuesDetailActivity.contentLayout, item, menuType, new FloorItemActionListener(this, buildingFloor));
			}
		}

	}
