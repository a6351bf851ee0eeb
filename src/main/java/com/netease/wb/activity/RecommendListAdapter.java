/*
 * Supplies the two-group expandable list of MicrolifeRecommendActivity. Group 0 lists recommended
 * experts as user rows and group 1 lists nearby items as timeline rows, both read from
 * activity.recommendData. Each group gets one extra trailing child, a see-more row labelled from a
 * string resource, which every method identifies as the child at getChildrenCount minus one.
 * getChildView inflates a view and a holder, stores the holder as the view's tag, then calls
 * bindChildView, which reads that tag back. Follow buttons, avatar loads and quick retweets are
 * wired here to FollowClickListener, AvatarLoadCallback and the activity's retweet listener.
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
import com.netease.comment.User;
import com.netease.location.CommonUtils;
import com.netease.resources.R;
import com.netease.wb.blog.BlogApi;
import com.netease.wb.image.ImageManager;
import com.netease.wb.skin.SkinManager;
import com.netease.wb.widget.ProfileImageView;
import com.netease.wb.widget.taglistview.TagAdapter;

class RecommendListAdapter extends TagAdapter {

    final MicrolifeRecommendActivity activity;

    /**
     * Each field holds the holder made by the latest getChildView call for its group and is
     * overwritten by every new child view.
     */
    BlogItemHolder itemHolder;
    UserViewHolder2 userHolder; 
    RecommendListAdapter(MicrolifeRecommendActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    public String getGroupName(int groupPosition) {
        // activity.groupNames needs an entry for both groups.
        return activity.groupNames[groupPosition];
    }

    @Override
    public void initChildLayouts(SparseIntArray childLayouts) {
        // Keys are group positions, and getChildView looks the layout up by group. See-more rows
        // use their own layout instead.
        childLayouts.put(0, R.layout.person_list_item);
        childLayouts.put(1, R.layout.time_line_list_item);
    }

    @Override
    public void initGroupLayouts(SparseIntArray groupLayouts) {
        groupLayouts.put(0, R.layout.microlife_group_layout);
        groupLayouts.put(1, R.layout.microlife_group_layout);
    }

    @Override
    public void bindChildView(View childView, int groupPosition, int childPosition) {
        int count = getChildrenCount(groupPosition);
        // The see-more row is styled with skin colours and drawables and labelled with the string
        // getChild returns for it. It has no holder tag.
        if (childPosition == count - 1) {
            TextView text = (TextView) childView.findViewById(R.id.text);
            text.setTextColor(SkinManager.getSkinColorStateList(activity, R.color.group_see_more_text));

            text.setCompoundDrawables(null, null, SkinManager.getSkinDrawable(activity, R.drawable.microlife_see_more_arrow), null);
            text.setText((String) getChild(groupPosition, childPosition));

            ImageView arrow = (ImageView) childView.findViewById(R.id.arrow);
            arrow.setImageDrawable(SkinManager.getSkinDrawable(activity, R.drawable.microlife_see_more_arrow));

            ImageView divider = (ImageView) childView.findViewById(R.id.divider);
            divider.setBackgroundDrawable(SkinManager.getSkinDrawable(activity, R.drawable.microlife_group_divider));

        } else
            switch (groupPosition) {
            case 0: {
                // index equals the number of experts, and the cell background follows the row's
                // place in the block. Example with three experts: count is 4 and index is 3, so
                // child 0 gets top, 1 middle, 2 bottom, and 3 is the see-more row. A single expert
                // gets the whole-block background.
                int index = getChildrenCount(groupPosition) - 1;
                if (index == 1)
                    childView.setBackgroundDrawable(SkinManager.getSkinDrawable(activity, R.drawable.cell_block_whole));
                else if (childPosition == 0)
                    childView.setBackgroundDrawable(SkinManager.getSkinDrawable(activity, R.drawable.cell_block_top));
                else if (childPosition == index - 1)
                    childView.setBackgroundDrawable(SkinManager.getSkinDrawable(activity, R.drawable.cell_block_bottom));
                else
                    childView.setBackgroundDrawable(SkinManager.getSkinDrawable(activity, R.drawable.cell_block_middle));

                // Relies on getChildView having stored a UserViewHolder2 as this view's tag before
                // calling here.
                UserViewHolder2 holder = (UserViewHolder2) childView.getTag();
                
                holder.name.setTextColor(SkinManager.getSkinColorStateList(activity, R.color.text_user));
                holder.content.setTextColor(SkinManager.getSkinColorStateList(activity, R.color.detail_text_statues));
                holder.button.setTextColor(SkinManager.getSkinColorStateList(activity, R.color.button_add_text));

                User user = (User) getChild(groupPosition, childPosition);
                if (null != user) {
                    holder.name.setText(user.name);
                    // darenRec is shown only when non-empty; otherwise its line is set to GONE.
                    if (!CommonUtils.isEmpty(user.darenRec)) {
                        holder.content.setVisibility(View.VISIBLE);
                        holder.content.setText(user.darenRec);
                    } else
                        holder.content.setVisibility(View.GONE);

                    // The follow button is hidden when BlogApi.matchesUser accepts the user's id,
                    // name and screen name.
                    final boolean isMe = BlogApi.getInstance().matchesUser(user.id, user.name, user.screenName);
                    if (isMe)
                        holder.button.setVisibility(View.GONE);
                    else {
                        holder.button.setVisibility(View.VISIBLE);
                        // following picks either a gray cancel-follow button or a green add-follow
                        // button. The User is stored as the button's tag because
                        // FollowClickListener reads it from there.
                        if (user.following) {
                            holder.button.setBackgroundDrawable(SkinManager.getSkinDrawable(activity, R.drawable.button_gray_selector));
                            holder.button.setText(R.string.cancel_follow);
                        } else {
                            holder.button.setBackgroundDrawable(SkinManager.getSkinDrawable(activity, R.drawable.button_green_selector));
                            holder.button.setText(R.string.add_follow);
                        }
                        holder.button.setTag(user);
                        holder.button.setOnClickListener(new FollowClickListener(this));
                    }
                    if (user.hasSysTags())
                        holder.avatar.setBadgeResId(R.drawable.talent);
                    else
                        holder.avatar.setBadgeResId(0);

                    // A fresh StringBuilder serves as both the view's tag and the fetch key, so
                    // AvatarLoadCallback can compare the loaded key with the tag's text.
                    StringBuilder key = new StringBuilder();
                    holder.avatar.setTag(key);
                    ImageManager.getInstance(activity).fetchProfile(key, user.profileImageUrl, new AvatarLoadCallback(this, holder));
                }
                break;
            }
            case 1:
                BlogItemHolder holder = (BlogItemHolder) childView.getTag();
                Status status = (Status) getChild(groupPosition, childPosition);
                if (status != null) {
                    // Nearby statuses bind with typeHot and the global AppConfig.browseMode.
                    holder.bindStatus(status, AppConfig.typeHot, AppConfig.browseMode);

                    // RetweetClickListener expects a PendingRetweet holding id and text as the clicked
                    // view's tag.
                    holder.quickRetweet.setTag(new PendingRetweet(status.statusId, status.textWithoutLink));
                    // All quick-retweet buttons share the activity's listener, and the per-row
                    // data travels in the tag.
                    holder.quickRetweet.setOnClickListener(activity.quickRetweetListener);

                }
                break;
            }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the see-more label for the last child and the array element otherwise. Any other
        // group gives null.
        Object obj = null;
        switch (groupPosition) {
        case 0:
            if (childPosition == getChildrenCount(groupPosition) - 1)
                obj = activity.getResources().getString(R.string.see_more_talent_recommend);
            else
                obj = activity.recommendData.experts[childPosition];
            break;
        case 1:
            if (childPosition == getChildrenCount(groupPosition) - 1)
                obj = activity.getResources().getString(R.string.see_more_nearby);
            else
                obj = activity.recommendData.nearbyUsers[childPosition];
            break;
        }
        return obj;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is not reused. The holder must be
        // tagged before bindChildView runs, because that method reads it.
        if (groupPosition == 1) {
            if (childPosition == getChildrenCount(groupPosition) - 1) {
                // The see-more row gets its own layout and no tag, which bindChildView's see-more
                // branch does not need.
                convertView = activity.inflater.inflate(R.layout.micro_life_group_see_more_button, null);
            } else {
                convertView = activity.inflater.inflate(getChildLayouts().get(groupPosition), null);
                itemHolder = new BlogItemHolder(activity);
                itemHolder.reuseView(convertView, null);
                convertView.setTag(itemHolder);
            }
        }

        if (groupPosition == 0) {
            if (childPosition == getChildrenCount(groupPosition) - 1)
                convertView = activity.inflater.inflate(R.layout.micro_life_group_see_more_button, null);
            else {
                convertView = activity.inflater.inflate(getChildLayouts().get(groupPosition), null);
                userHolder = new UserViewHolder2(this);

                userHolder.avatar = (ProfileImageView) convertView.findViewById(R.id.search_image_url);
                userHolder.name = (TextView) convertView.findViewById(R.id.search_name);
                userHolder.button = (TextView) convertView.findViewById(R.id.item_button);
                userHolder.content = (TextView) convertView.findViewById(R.id.search_text);
                convertView.setTag(userHolder);
            }
        }
        bindChildView(convertView, groupPosition, childPosition);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int result = 0;
        switch (groupPosition) {
        case 0:
            // One more than the array length, for the trailing see-more row. With an empty array
            // the group shows only that row, and recommendData and both arrays must be non-null.
            result = 1 + activity.recommendData.experts.length;
            break;
        case 1:
            result = 1 + activity.recommendData.nearbyUsers.length;
            break;
        }
        return result;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupName(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // Fixed at two, matching the layouts registered in initChildLayouts and initGroupLayouts.
        return 2;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Group headers, unlike children, reuse convertView, and the holder is created only on
        // first inflate.
        if (convertView == null) {
            convertView = activity.inflater.inflate(getGroupLayouts().get(groupPosition), null);
            GroupViewHolder holder = new GroupViewHolder(this);
            holder.title = (TextView) convertView.findViewById(R.id.group);
            convertView.setTag(holder);
        }
        bindGroupView(convertView, groupPosition);
        return convertView;
    }

    @Override
    public void bindGroupView(View groupView, int groupPosition) {
        // The title is looked up by id on each bind and recoloured from the current skin before
        // the group name is set.
        TextView title = (TextView) groupView.findViewById(R.id.group);
        title.setTextColor(SkinManager.getSkinColorStateList(activity, R.color.group_name_text));

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        title.setText(getGroupName(groupPosition));

        ImageView leftView = (ImageView) groupView.findViewById(R.id.left_icon);
        leftView.setBackgroundDrawable(SkinManager.getSkinDrawable(activity, R.drawable.microlife_group_left_icon));
    }
}
