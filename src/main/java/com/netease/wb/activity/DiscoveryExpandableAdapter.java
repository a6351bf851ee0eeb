/*
 * Adapter for the discovery screen's expandable list, with three fixed groups titled from
 * activity.tabTitles. Children come from the daily, original and emotion arrays of
 * activity.discoveryData. Each group gets one extra last child, a see-more row whose item is a
 * string resource and whose view is inflated fresh on each call. Status rows reuse views tagged
 * with a BlogItemHolder, are rebound on every call and wire the quick-retweet button to the
 * activity's click listener. discoveryData must be set before the list asks for children, since
 * the counts read its arrays directly.
 */
package com.netease.wb.activity;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.comment.Status;
import com.netease.resources.R;
import com.netease.wb.skin.SkinManager;
import com.netease.wb.widget.taglistview.TagAdapter;

class DiscoveryExpandableAdapter extends TagAdapter {

	final DiscoveryActivity activity;
	/**
	 * Holds the most recently created BlogItemHolder; binding reads the holder from each view's
	 * tag instead.
	 */
	BlogItemHolder holder;

	DiscoveryExpandableAdapter(DiscoveryActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	public String getGroupName(int groupPosition) {
		return activity.tabTitles[groupPosition];
	}

	@Override
	public void initGroupLayouts(SparseIntArray layouts) {
		// All three groups share one header layout, keyed by group position for getGroupView.
		layouts.put(0, R.layout.microlife_group_layout);
		layouts.put(1, R.layout.microlife_group_layout);
		layouts.put(2, R.layout.microlife_group_layout);
	}

	@Override
	public void bindGroupView(View view, int groupPosition) {
		TextView group = ((TextView) view
				.findViewById(R.id.group));
		group.setText(this.getGroupName(groupPosition));
		group.setTextColor(SkinManager.getSkinColorStateList(activity,R.color.group_name_text));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		ImageView leftIcon = (ImageView) view
				.findViewById(R.id.left_icon);
		leftIcon.setBackgroundDrawable(SkinManager.getSkinDrawable(activity,R.drawable.microlife_group_left_icon));
	}

	@Override
	public void bindChildView(View view, int groupPosition, int childPosition) {
		// The last index is the see-more row, matching the extra child counted in
		// getChildrenCount.
		if (childPosition == this.getChildrenCount(groupPosition) - 1) {
			// see more button
			TextView text = ((TextView) view.findViewById(R.id.text));
			text.setTextColor(SkinManager.getSkinColorStateList(activity, R.color.group_see_more_text));
			text.setCompoundDrawables(null, null, SkinManager.getSkinDrawable(activity,
							R.drawable.microlife_see_more_arrow), null);
			// For the see-more row getChild returns a String, so this cast holds.
			text.setText((CharSequence) this.getChild(groupPosition,
					childPosition));

			ImageView arrow = ((ImageView) view.findViewById(R.id.arrow));
			arrow.setImageDrawable(SkinManager.getSkinDrawable(activity,
					R.drawable.microlife_see_more_arrow));

			ImageView divider = ((ImageView) view.findViewById(R.id.divider));
			divider.setBackgroundDrawable(SkinManager.getSkinDrawable(activity,
					R.drawable.microlife_group_divider));
		} else {
			// Status rows were tagged with a BlogItemHolder in getChildView, and this local
			// shadows the field of the same name.
			final BlogItemHolder holder = (BlogItemHolder) view.getTag();

			final Status blog = (Status) this.getChild(groupPosition,
					childPosition);
			// A null entry skips binding, so a reused view keeps whatever it showed before.
			if (blog != null) {
				// Group position picks the item type: 0 daily, 1 recommend, 2 emotion; any other
				// position leaves 0.
				int itemType = 0;
				switch (groupPosition) {
				case 0:
					itemType = AppConfig.typeDaily;
					break;
				case 1:
					itemType = AppConfig.typeRecommend;
					break;
				case 2:
					itemType = AppConfig.typeEmotion;
					break;
				}

				holder.bindStatus(blog, itemType, AppConfig.browseMode);

				// The tag carries the status id and link-free text that the retweet click listener
				// reads back from the clicked view.
				holder.quickRetweet.setTag(new PendingRetweet(blog.statusId,
						blog.textWithoutLink));
				holder.quickRetweet
						.setOnClickListener(activity.clickListener);
			}

		}
	}

	@Override
	public void initChildLayouts(SparseIntArray layouts) {
		// Keyed by group position; getChildView inflates the status row layout through this map.
		layouts.put(0, R.layout.time_line_list_item);
		layouts.put(1, R.layout.time_line_list_item);
		layouts.put(2, R.layout.time_line_list_item);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Indexes below the last map straight onto the group's array, e.g. with 3 daily statuses
		// indexes 0 to 2 return daily[0] to daily[2] and index 3 returns the see-more string.
		switch (groupPosition) {
		case 0:
			if (childPosition == this.getChildrenCount(groupPosition) - 1) {
				return activity.getResources().getString(
						R.string.see_more_daily_selection);
			} else {
				return activity.discoveryData.daily[childPosition];
			}
		case 1:
			if (childPosition == this.getChildrenCount(groupPosition) - 1) {
				return activity.getResources().getString(
						R.string.see_more_original);
			} else {
				return activity.discoveryData.original[childPosition];
			}
		case 2:
			if (childPosition == this.getChildrenCount(groupPosition) - 1) {
				return activity.getResources().getString(
						R.string.see_more_emotion);
			} else {
				return activity.discoveryData.emotion[childPosition];
			}
		}
		// Group positions outside 0 to 2 have no children and yield null.
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// The see-more view is never tagged, so if it comes back as convertView for a status row,
		// the null-tag check below inflates a new view.
		if (childPosition == this.getChildrenCount(groupPosition) - 1) {
			convertView = activity.inflater.inflate(
					R.layout.micro_life_group_see_more_button, null);
		} else {
			// A recycled view is kept only if it carries a holder tag; otherwise a status layout
			// is inflated and given a new holder.
			if (convertView == null
					|| convertView.getTag() == null) {
				convertView = activity.inflater.inflate(
						this.getChildLayouts().get(groupPosition), null);
				holder = new BlogItemHolder(activity);
				holder.reuseView(convertView,null);
				convertView.setTag(holder);
			}
		}
		// Binding runs for new and reused views alike, so every row shows the current data.
		this.bindChildView(convertView, groupPosition, childPosition);
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		switch (groupPosition) {
		case 0:
			// Each count is the array length plus one for the see-more row, so an empty array
			// still gives one child.
			return activity.discoveryData.daily.length + 1;
		case 1:
			return activity.discoveryData.original.length + 1;
		case 2:
			return activity.discoveryData.emotion.length + 1;
		}
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return getGroupName(groupPosition);
	}

	@Override
	public int getGroupCount() {
		// Fixed at the three groups that getChild and getChildrenCount handle.
		return 3;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Headers are inflated once and then only rebound; bindGroupView looks up the name view
		// again rather than using the holder.
		if (convertView == null) {
			convertView = activity.inflater.inflate(getGroupLayouts().get(groupPosition),
					null);
			DiscoveryGroupViewHolder holder = new DiscoveryGroupViewHolder(this);
			holder.groupNameView = ((TextView) convertView
					.findViewById(R.id.group));
			convertView.setTag(holder);
		}
		bindGroupView(convertView, groupPosition);
		return convertView;
	}
}
