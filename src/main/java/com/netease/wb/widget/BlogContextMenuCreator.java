/*
 * Builds the long-press menu for one blog entry from the shared BlogContextMenu. The list type in
 * position and whether the author is the signed-in user decide which items appear. Each item is
 * wired to the same menuItemClickListener, which later switches on the numeric ids added here, so
 * every id used here needs a matching case in the click handler.
 */
package com.netease.wb.widget;

import android.text.Html;
import android.view.ContextMenu;
import android.view.View;

import com.netease.resources.R;
import com.netease.wb.activity.AppConfig;
import com.netease.wb.activity.SettingActivity;
import com.netease.wb.blog.BlogApi;

/**
 * Keeps only a reference to the owning BlogContextMenu. Blog, position, context and listener are
 * read from it each time a menu opens, not when this object is built.
 */
class BlogContextMenuCreator implements View.OnCreateContextMenuListener {

	final BlogContextMenu item;

	BlogContextMenuCreator(BlogContextMenu blogContextMenu) {
		item = blogContextMenu;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		// With no blog bound, no items are added and the menu stays empty.
		if (item.blog != null) {
			// ExtraD lists get only two items: user info (7) and copy (12), with copy labelled as
			// copying a floor.
			if (item.position == AppConfig.typeExtraD) {
				
				menu.add(0, 7, 0,
						R.string.userinfo_info).setOnMenuItemClickListener(item.menuItemClickListener);

				
				menu.add(0, 12, 0,
						R.string.copy_floor).setOnMenuItemClickListener(item.menuItemClickListener);
				
			} else if(item.position == AppConfig.typeTimeline || item.position == AppConfig.typeSelf || item.position == AppConfig.typeMention){
				// Timeline, self and mention lists add delete (5) only when the blog's user
				// matches the signed-in user.
				menu.add(0, 2, 0,
						R.string.message_reply).setOnMenuItemClickListener(item.menuItemClickListener);
				
				menu.add(0, 8, 0,
						R.string.detail).setOnMenuItemClickListener(item.menuItemClickListener);
				

				if (item.blog.user != null
						&& BlogApi.getInstance().matchesUser(
								item.blog.user.id, item.blog.user.name,
								item.blog.user.screenName)) {
					menu.add(0, 5, 0, R.string.acc_delete).setOnMenuItemClickListener(item.menuItemClickListener);
				}

				menu.add(0, 12, 0,
						R.string.copy_statues).setOnMenuItemClickListener(item.menuItemClickListener);
				menu.add(0, 13, 0, R.string.share).setOnMenuItemClickListener(item.menuItemClickListener);
			} else{
				// This branch covers every other list type. ExtraA is handled as a comment list:
				// it gets no detail, quick retweet, forward or favorite items, it offers reply
				// instead of comment, and its copy item is labelled as copy comment.
				if(item.position != AppConfig.typeExtraA){
					if (item.position == AppConfig.typeExtraB) {
						menu.add(0,
								8, 0,
								R.string.detail).setOnMenuItemClickListener(item.menuItemClickListener);
					}
					
					// Quick retweet (14) appears only when enabled in settings. On first use a red
					// "(NEW)" tag is appended, so the title is built as HTML and converted with
					// Html.fromHtml.
					if(SettingActivity.isQuickRetweetSetting(item.context)){
						StringBuilder builder = new StringBuilder(item.context.getString(R.string.quick_retweet));
						if(SettingActivity.isFirstQuickRetweet(item.context)){
							builder.append("<font color=#b60909>");
							builder.append("(NEW)");
							builder.append("</font>");
						}
						
						menu.add(0, 14, 0, Html.fromHtml(builder.toString())).setOnMenuItemClickListener(item.menuItemClickListener);
					}
					
					menu.add(0, 1,
							0, R.string.forward).setOnMenuItemClickListener(item.menuItemClickListener);
				}
				
				if (item.position == AppConfig.typeExtraA) {
					menu.add(0, 2, 0,
							R.string.message_reply).setOnMenuItemClickListener(item.menuItemClickListener);
				} else{
					menu.add(0, 2, 0,
							R.string.comment).setOnMenuItemClickListener(item.menuItemClickListener);
				}
				
				if (item.position != AppConfig.typeExtraA) {
					// The favorite state picks one of two ids: 4 cancels the favorite when the
					// blog is already favorited, and 3 adds it otherwise.
					if (item.blog.favorited) {
						menu.add(0, 4, 0,
								R.string.favourites_cancle).setOnMenuItemClickListener(item.menuItemClickListener);
					} else {
						menu.add(0, 3, 0,
								R.string.favourites).setOnMenuItemClickListener(item.menuItemClickListener);
					}
				}

				if (item.position == AppConfig.typeExtraA) {
					// In ExtraA lists, delete (5) is also offered when inReplyToUserId matches the
					// signed-in user, checked with a null name and screen name. Otherwise user
					// info (7) takes its place.
					if ((item.blog.user != null && BlogApi
							.getInstance()
							.matchesUser(item.blog.user.id,
									item.blog.user.name,
									item.blog.user.screenName))
							|| BlogApi.getInstance().matchesUser(
									item.blog.inReplyToUserId, null, null)) {
						menu.add(0, 5, 0,
								R.string.acc_delete).setOnMenuItemClickListener(item.menuItemClickListener);
					} else {
						menu.add(0, 7, 0,
								R.string.userinfo_info).setOnMenuItemClickListener(item.menuItemClickListener);
					}
				} else {
					// For the remaining lists only the author match decides between delete (5) and
					// user info (7). A null user always yields user info.
					if (item.blog.user != null
							&& BlogApi.getInstance().matchesUser(
									item.blog.user.id, item.blog.user.name,
									item.blog.user.screenName)) {
						menu.add(0, 5, 0,
								R.string.acc_delete).setOnMenuItemClickListener(item.menuItemClickListener);
					} else {
						menu.add(0, 7, 0,
								R.string.userinfo_info).setOnMenuItemClickListener(item.menuItemClickListener);
					}
				}

				if (item.position == AppConfig.typeExtraA) {
					menu.add(0, 12, 0,
							R.string.copy_comment).setOnMenuItemClickListener(item.menuItemClickListener);
				} else{
					menu.add(0, 12, 0,
							R.string.copy_statues).setOnMenuItemClickListener(item.menuItemClickListener);
				}

				menu.add(0, 13, 0, R.string.share).setOnMenuItemClickListener(item.menuItemClickListener);
				
			}
		}
	}
}
