/*
 * Renders each Status held by the ObjectListAdapter as a comment row showing user name, relative
 * time and text. A row is inflated once and then reused through a CommentViewHolder kept in the
 * view's tag. Colors are fetched from SkinManager on every bind, so a skin change appears as soon
 * as rows rebind.
 */
package com.netease.wb.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.comment.Status;
import com.netease.location.CommonUtils;
import com.netease.resources.R;
import com.netease.wb.activity.ObjectListAdapter;
import com.netease.wb.skin.SkinManager;

class CommentAdapter extends ObjectListAdapter {
	final CommentRetweetList list;
	private LayoutInflater inflater;
	private Context context;

	public CommentAdapter(CommentRetweetList commentRetweetList,
			Context context) {
		list = commentRetweetList;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.comment_item, null);
			holder = new CommentViewHolder(this);
			holder.userNameView = (TextView) convertView
					.findViewById(R.id.user_name);
			holder.timeView = (TextView) convertView.findViewById(R.id.time);
			holder.contentView = (RichTextView) convertView
					.findViewById(R.id.blogComment);
			holder.contentView.setLinkMovementEnabled(false);
			convertView.setTag(holder);
		} else {
			holder = (CommentViewHolder) convertView.getTag();
		}
		// skin colors are applied on every bind
		holder.userNameView.setTextColor(SkinManager.getSkinColorStateList(context, R.color.text_user));
		holder.timeView.setTextColor(SkinManager.getSkinColorStateList(context, R.color.text_time));
		holder.contentView.setTextColor(SkinManager.getSkinColorStateList(context, R.color.text_statues));
		Status comment = (Status) getItem(position);
		// A null item leaves a recycled row showing the text, time and name of whatever it
		// displayed before.
		if (comment != null) {
			// createdAt is parsed to epoch millis, which formatRelativeTime then turns into a
			// label relative to now.
			long time = CommonUtils.parseToMillis(comment.createdAt);
			holder.timeView.setText(CommonUtils.formatRelativeTime(context,
					Long.valueOf(time)));
			// A comment whose only content is a link would leave an empty row, so the
			// share_picture string is shown instead.
			if (comment.hasTextLink() && CommonUtils.isEmpty(comment.textWithoutLink)) {
				holder.contentView.setText(R.string.share_picture);
			} else {
				holder.contentView.setText(comment.textWithoutLink);
			}
			// Without a user the name view is not touched, so a recycled row keeps its old name.
			if (comment.user != null) {
				holder.userNameView.setText(comment.user.name);
			}
		}
		return convertView;
	}
}
