package com.netease.wb.activity;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import com.netease.comment.User;
import com.netease.location.CommonUtils;
import com.netease.resources.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Users found by SearchActivity. The keyword is highlighted in each name, and the follow button
 * carries a FollowItemTag so SearchActivity.updateFollowState can find it.
 */
class UserAdapter extends ObjectListAdapter {
	final SearchActivity activity;

	private Context context;
	private String keyword;

	UserAdapter(SearchActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	public User getUserAt(int position) {
		return (User) getItem(position);
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PersonListViewHolder holder;
		if (convertView == null) {
			holder = new PersonListViewHolder(context);
			convertView = holder.inflate();
			convertView.setTag(holder);
		} else {
			holder = (PersonListViewHolder) convertView.getTag();
		}

		User user = getUserAt(position);
		holder.bind(user);
		if (user != null) {
			SpannableStringBuilder name = new SpannableStringBuilder(user.name);
			if (!CommonUtils.isEmpty(keyword)) {
				try {
					Matcher m = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE).matcher(name);
					while (m.find()) {
						if (m.start() < m.end()) {
							name.setSpan(new BackgroundColorSpan(context.getResources().getColor(R.color.search_hight)),
									m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
					}
				} catch (PatternSyntaxException e) {
				}
			}
			holder.nameView.setText(name);

			FollowItemTag tag = new FollowItemTag();
			tag.userId = user.id;
			tag.screenName = user.screenName;
			tag.following = user.following;
			tag.position = position;
			holder.actionButton.setTag(tag);
			holder.actionButton.setOnClickListener(new UserFollowClickListener(this));
		}
		return convertView;
	}
}
