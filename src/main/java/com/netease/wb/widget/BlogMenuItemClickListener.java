/*
 * Runs the action for a chosen blog menu item, switching on the item id and reading blog, list
 * type and context from the shared BlogContextMenu. Favorite, unfavorite and delete show a
 * progress message and add the request id returned by BlogApi to pendingIds. Before that, they
 * register the menu's requestListener, but only when nothing is pending. Other ids open
 * activities, queue a quick retweet on the NotificationBar, or copy or share text.
 */
package com.netease.wb.widget;

import android.view.MenuItem;

import com.netease.comment.Tweet;
import com.netease.config.app.Logger;
import com.netease.location.CommonUtils;
import com.netease.resources.R;
import com.netease.wb.activity.ActivityUtil;
import com.netease.wb.activity.AppConfig;
import com.netease.wb.activity.SendBlogActivity;
import com.netease.wb.activity.StatuesDetailActivity;
import com.netease.wb.activity.UserInfoActivity;
import com.netease.wb.blog.BlogApi;

class BlogMenuItemClickListener implements
		MenuItem.OnMenuItemClickListener {

	final BlogContextMenu item;

	BlogMenuItemClickListener(BlogContextMenu blogContextMenu) {
		item = blogContextMenu;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		Logger.debug("BlogContextMenu", "OnMenuItemClick:"
				+ item.getItemId());

		// The parameter named item shadows the field, so the menu owner is reached through
		// this.item everywhere below.
		switch (item.getItemId()) {
		case 3: // favorite
			// Adding the listener only when pendingIds is empty registers it once, however many
			// requests are outstanding.
			if(this.item.pendingIds.size()==0)
				BlogApi.getInstance().addListener(this.item.requestListener);
			
			this.item.showProgress(null,
					this.item.context.getResources().getString(R.string.favouritesing));
			this.item.pendingIds.add(BlogApi.getInstance()
					.queryPageByName(this.item.blog.statusId));
			break;
		case 4: // cancel favorite
			if(this.item.pendingIds.size()==0)
				BlogApi.getInstance().addListener(this.item.requestListener);
			this.item.showProgress(null,
					this.item.context.getResources().getString(R.string.favourites_cancleing));
			this.item.pendingIds.add(BlogApi.getInstance()
					.queryTimelineByName(this.item.blog.statusId));
			break;
		case 5: // delete
			if(this.item.pendingIds.size()==0)
				BlogApi.getInstance().addListener(this.item.requestListener);
			this.item.showProgress(null,
					this.item.context.getResources().getString(R.string.deleting));
			this.item.pendingIds.add(BlogApi.getInstance()
					.lookupByName(this.item.blog.statusId));
			break;
		case 6:
			StatuesDetailActivity.startWithTag(this.item.context,
					this.item.blog.rootInReplyToStatusId, 0,null);
			break;
		case 8: // detail
			// Timeline lists open the detail screen by root status id; other lists pass the whole
			// blog object.
			if(this.item.position == AppConfig.typeTimeline)
				StatuesDetailActivity.startWithTag(this.item.context,
						this.item.blog.rootInReplyToStatusId, 0,null);
			else
				StatuesDetailActivity.startWithStatus(this.item.context,
						this.item.blog);
			break;
		case 1: // retweet
			String text = null;
			// When a root status exists, the retweet text starts as " ||@" plus the author name,
			// ":" and this blog's text. For example, name a and text hi give " ||@a:hi". Without a
			// root status the text stays null.
			if(!CommonUtils.isEmpty(this.item.blog.rootInReplyToStatusId))
				text =" ||@"
							+ this.item.blog.user.name + ":" + this.item.blog.text;
			
			SendBlogActivity.startRetweet(this.item.context, this.item.blog.statusId, this.item.blog.rootInReplyToStatusId,this.item.blog.rootInReplyToUserName, this.item.blog.user.name, text,this.item.blog);
			break;
		case 14: // quick retweet
			Tweet info = new Tweet();
			// Builds a Tweet for this status id and queues it with a RetweetAction. The bar's
			// enqueue returns false when ten tasks are already waiting.
			info.setCommentData(this.item.blog.statusId, "",false,false,false,true);
			NotificationBar.getInstance(this.item.context).enqueue(new RetweetAction(this),info);
			break;
		case 2: // comment or reply
			// Timeline and ExtraA lists start a reply prefilled with the reply label, "@", the
			// author name and ": ". All other lists start a comment with null text.
			if (this.item.position == AppConfig.typeTimeline || this.item.position == AppConfig.typeExtraA) {
				String message = "";
				if (this.item.position == AppConfig.typeTimeline || this.item.position == AppConfig.typeExtraA) {
					message = this.item.context
							.getString(R.string.message_reply)
							+ "@"
							+ this.item.blog.user.name
							+ ": ";
				}
				SendBlogActivity.startReply(this.item.context, this.item.blog.statusId, this.item.blog.rootInReplyToStatusId,this.item.blog.rootInReplyToUserName,
						message,this.item.blog);
			} else
				SendBlogActivity.startComment(this.item.context, this.item.blog.statusId,
						this.item.blog.rootInReplyToStatusId,this.item.blog.rootInReplyToUserName, null,this.item.blog);
			break;
		case 7: // user info
			String name = this.item.blog.user.name;
			String userId = this.item.blog.user.id;
			String screenName = this.item.blog.user.screenName;
			UserInfoActivity.start(this.item.context, name,userId,screenName);
			break;
		case 11: // retweet source
			SendBlogActivity.startRetweet(this.item.context, this.item.blog.rootInReplyToStatusId, null,null, this.item.blog.rootInReplyToUserName, null,this.item.blog);
			break;
		case 12: // copy content
			// The copied text is " @name:text" plus a newline. When the root status text is
			// non-empty, a fixed label and that text follow the newline; otherwise nothing does.
			String dest = " @"
					+ this.item.blog.user.name
					+ ":"
					+ this.item.blog.text;
			dest += "\n"
					+ ((this.item.blog.rootInReplyToStatusText != null && this.item.blog.rootInReplyToStatusText
							.length() > 0) ? "微博原文："
							+ this.item.blog.rootInReplyToStatusText : "");
			ActivityUtil.copyText(this.item.context, dest);
			break;
		case 13: // share
			// Only the blog text is shared, without the author name.
			ActivityUtil.shareText(this.item.context, this.item.blog.text);
			break;
		
		}
		// Returns true for every id, unmatched ones included, so the click always counts as
		// handled.
		return true;
	}
}
