/*
 * Adapter for the ranked hot user list, storing users through ObjectListAdapter. Each row inflates
 * once and keeps its views in a UserViewHolder tag. Binding sets the rank number and its
 * background, name, description and avatar badge, then starts an asynchronous avatar fetch through
 * ImageManager whose ImageLoadCallback writes into that same holder.
 */
package com.netease.wb.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.comment.User;
import com.netease.resources.R;
import com.netease.wb.image.ImageManager;
import com.netease.wb.widget.ProfileImageView;

public class HotUserAdapter extends ObjectListAdapter {
	final HotUserActivity activity;

	private LayoutInflater inflater;

	private Drawable topDrawable;

	private Drawable downDrawable;

	public HotUserAdapter(HotUserActivity activity, Context context) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(context);
		topDrawable = context.getResources().getDrawable(R.drawable.ranktop);
		downDrawable = context.getResources().getDrawable(R.drawable.rankdown);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.hot_user_item, null);
			holder = new UserViewHolder(this);

			holder.rankText = (TextView) convertView.findViewById(R.id.ranknum);
			holder.avatar = (ProfileImageView) convertView
					.findViewById(R.id.profile_img);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.user_name);
			holder.summaryText = (TextView) convertView
					.findViewById(R.id.summary);
			convertView.setTag(holder);
		} else {
			holder = (UserViewHolder) convertView.getTag();
		}
		User user = (User) getItem(position);
		// A null from getItem leaves a recycled row showing its earlier contents.
		if (user != null) {
			// Positions 0 to 2, shown as ranks 1 to 3, use the top drawable; position 3 onward
			// gets the down drawable.
			if (position <= 2) {
				holder.rankText.setBackgroundDrawable(topDrawable);
			} else {
				holder.rankText.setBackgroundDrawable(downDrawable);
			}
			holder.rankText.setText(String.valueOf(position + 1));
			holder.nameText.setText(user.name);
			holder.summaryText.setText(user.description);
			if (user.hasSysTags()) {
				holder.avatar.setBadgeResId(R.drawable.talent);
			} else {
				// The badge is reset to 0 explicitly so a recycled row does not keep the previous
				// user's badge.
				holder.avatar.setBadgeResId(0);
			}
			// Each bind starts a fetch keyed by a new builder that is also the avatar's tag, so
			// the callback writes the bitmap only while the row still shows this user.
			StringBuilder key = new StringBuilder();
			holder.avatar.setTag(key);
			ImageManager.getInstance(activity).fetchProfile(key,
					user.profileImageUrl, new ImageLoadCallback(this, holder));
		}
		return convertView;
	}
}
