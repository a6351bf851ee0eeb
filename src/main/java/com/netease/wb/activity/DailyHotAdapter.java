/*
 * Feeds a tag list view three fixed groups built from the activity's hotData: group 0 shows hot
 * retweets, group 1 shows column statuses, and group 2 shows trending topics. Each group gets one
 * extra last child, a see-more row whose text comes from a string resource. That makes each
 * group's child count its array length plus one. getChildView inflates or reuses a row, makes sure
 * the row's tag holds the holder type its group needs, then calls bindChildView to fill it with
 * skinned colours and drawables. Group headers follow the same inflate-then-bind path through
 * getGroupView and bindGroupView.
 */
package com.netease.wb.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.comment.TrendItem;
import com.netease.comment.Status;
import com.netease.resources.R;
import com.netease.wb.skin.SkinManager;
import com.netease.wb.widget.taglistview.TagAdapter;

class DailyHotAdapter extends TagAdapter {
    /**
     * These hold the most recently created holders and are overwritten on each inflation; the
     * holder for a given row lives in that row's view tag.
     */
    BlogItemHolder itemHolder;
    DailyHotTopicHolder rankHolder;
    final DailyHotActivity activity;

    DailyHotAdapter(DailyHotActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    public String getGroupTitle(int groupTitlePosition) {
        // Indexes tabTitles directly, so the array needs at least three entries to cover
        // getGroupCount.
        return activity.tabTitles[groupTitlePosition];
    }

    @Override
    public void initGroupLayouts(SparseIntArray groupLayouts) {
        // All three groups use the same header layout, keyed by group position.
        groupLayouts.put(0, R.layout.microlife_group_layout);
        groupLayouts.put(1, R.layout.microlife_group_layout);
        groupLayouts.put(2, R.layout.microlife_group_layout);
    }

    @Override
    public void bindGroupView(View groupView, int groupTitlePosition) {
        DailyHotGroupHolder holder = (DailyHotGroupHolder)groupView.getTag();

        holder.title.setTextColor(SkinManager.getSkinColorStateList(activity, R.color.group_name_text));

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        holder.title.setText(getGroupTitle(groupTitlePosition));
        ImageView leftIcon = (ImageView)groupView.findViewById(R.id.left_icon);
        leftIcon.setBackgroundDrawable(SkinManager.getSkinDrawable(activity, R.drawable.microlife_group_left_icon));
    }

    @Override
    public void bindChildView(View childView, int groupTitlePosition, int childItemPosition) {
        // The last child is the see-more row, and getChild returns a string for it.
        if (childItemPosition == getChildrenCount(groupTitlePosition) - 1) {
            TextView text = (TextView) childView.findViewById(R.id.text);
            text.setTextColor(SkinManager.getSkinColorStateList(activity, R.color.group_see_more_text));
            CharSequence content = (CharSequence)getChild(groupTitlePosition, childItemPosition);
            text.setText(content);

            ImageView imgArrow = (ImageView)childView.findViewById(R.id.arrow);
            imgArrow.setImageDrawable(SkinManager.getSkinDrawable(activity, R.drawable.microlife_see_more_arrow));

            ImageView divider = (ImageView)childView.findViewById(R.id.divider);
            divider.setBackgroundDrawable(SkinManager.getSkinDrawable(activity, R.drawable.microlife_group_divider));

        } else {
            switch (groupTitlePosition) {
            case 0:
            case 1:
                // Relies on getChildView having tagged the row with a BlogItemHolder for groups 0
                // and 1.
                BlogItemHolder holder = (BlogItemHolder)childView.getTag();
                Status status = (Status) getChild(groupTitlePosition, childItemPosition);
                if(status != null) {
                    holder.bindStatus(status, AppConfig.typeHot, AppConfig.browseMode);

                    // The status id and text are set as the button's tag before the activity's
                    // shared clickListener is attached.
                    holder.quickRetweet.setTag(new PendingRetweet(status.statusId, status.textWithoutLink));
                    holder.quickRetweet.setOnClickListener(activity.clickListener);
                }
                break;
            case 2:
                // late is the child count, including the see-more row. With one topic the count is
                // 2, so that topic gets the whole-cell background. With three topics the count is
                // 4: row 0 gets the top background, row 2 (4 - 2) the bottom, and row 1 the
                // middle.
                int late = getChildrenCount(groupTitlePosition);
                if (late == 2) {
                    childView.setBackgroundDrawable(SkinManager.getSkinDrawable(activity, R.drawable.cell_block_whole_item));
                } else {
                    if (childItemPosition == 0) {
                        childView.setBackgroundDrawable(SkinManager.getSkinDrawable(activity, R.drawable.cell_block_top_item_1));
                    } else {
                        late = late - 2;
                        if (childItemPosition == late) {
                            childView.setBackgroundDrawable(SkinManager.getSkinDrawable(activity, R.drawable.cell_block_bottom_item));
                        } else {
                            childView.setBackgroundDrawable(SkinManager.getSkinDrawable(activity, R.drawable.cell_block_middle_item));
                        }
                    }
                }
                DailyHotTopicHolder topicHolder = (DailyHotTopicHolder)childView.getTag();

                topicHolder.nameView.setTextColor(SkinManager.getSkinColorStateList(activity.getApplicationContext(), R.color.text_statues));
                // The new-badge drawable comes from plain resources, not SkinManager, so it does
                // not change with the skin.
                Drawable countBgDrawable = activity.getResources().getDrawable(R.drawable.tab_new);
                topicHolder.icon.setBackgroundDrawable(countBgDrawable);

                // setTextSize with a plain number uses scaled pixels.
                topicHolder.countView.setTextSize(14);
                topicHolder.countView.setTextColor(SkinManager.getSkinColorStateList(activity, R.color.text_time));
                topicHolder.countView.setBackgroundDrawable(SkinManager.getSkinDrawable(activity, R.drawable.cell_list_count_bg));
                TrendItem trend = (TrendItem)getChild(groupTitlePosition, childItemPosition);
                if (topicHolder.nameView != null){
                    topicHolder.nameView.setText(trend.name);
                    // The count text is trend.total followed by a fixed suffix character.
                    topicHolder.countView.setText(trend.total + "\u6761");
                }

                // INVISIBLE, not GONE, keeps the icon's space, so names stay aligned whether or
                // not a topic is new.
                if (trend.isNew) {
                    topicHolder.icon.setVisibility(View.VISIBLE);
                } else {
                    topicHolder.icon.setVisibility(View.INVISIBLE);
                }
                break;
            }
        }
    }

    @Override
    public void initChildLayouts(SparseIntArray childLayouts) {
        // Groups 0 and 1 share the timeline row layout and group 2 uses the topic layout;
        // getChildView looks these up by group position.
        childLayouts.put(0, R.layout.time_line_list_item);
        childLayouts.put(1, R.layout.time_line_list_item);
        childLayouts.put(2, R.layout.hot_topic_item);
    }

    @Override
    public Object getChild(int groupTitlePosition, int childItemPosition) {
        Object obj = null;
        switch (groupTitlePosition) {
        case 0:
            // Because getChildrenCount adds one, the index count - 1 is the see-more row and every
            // lower index maps straight into the array. For example, 5 retweets give a count of 6:
            // index 5 returns the string, and indexes 0 to 4 return retweets[0] to retweets[4].
            if (childItemPosition == getChildrenCount(groupTitlePosition) - 1) {
                obj = activity.getResources().getString(R.string.see_more_daily_hot);
            } else {
                obj = activity.hotData.retweets[childItemPosition];
            }
            break;
        case 1:
            if (childItemPosition == getChildrenCount(groupTitlePosition) - 1) {
                obj = activity.getResources().getString(R.string.see_more_micro_clumn);
            } else {
                // Column rows return the column's embedded status, not the column object itself.
                obj = activity.hotData.columns[childItemPosition].status;
            }
            break;
        case 2:
            if (childItemPosition == getChildrenCount(groupTitlePosition) - 1) {
                obj = activity.getResources().getString(R.string.see_more_topic);
            } else {
                obj = activity.hotData.topics[childItemPosition];
            }
            break;
        }
        // Group positions outside 0 to 2 return null.
        return obj;
    }

    @Override
    public long getChildId(int groupTitlePosition, int childItemPosition) {
        // Every child id is 0, so ids cannot tell children apart.
        return 0;
    }

    @Override
    public View getChildView(int groupTitlePosition, int childItemPosition, boolean isLastChild, View childView,
            ViewGroup parent) {
        if (childItemPosition == getChildrenCount(groupTitlePosition) - 1) {
            // The see-more row is inflated anew every time, and the recycled view passed in is
            // ignored.
            childView = activity.inflater.inflate(R.layout.micro_life_group_see_more_button, null);
        } else {
            // A recycled view may come from a different group. After this first inflation, the
            // checks below compare the tag type with the group and replace any view whose holder
            // does not fit.
            if (childView == null || childView.getTag() == null) {
                childView = activity.inflater.inflate(getChildLayouts().get(groupTitlePosition), null);
                if (groupTitlePosition ==  0 || groupTitlePosition == 1) {
                    itemHolder = new BlogItemHolder(activity);
                    itemHolder.reuseView(childView, null);
                    childView.setTag(itemHolder);
                } else {
                    rankHolder = new DailyHotTopicHolder(this);
                    rankHolder.icon = (ImageView) childView.findViewById(R.id.rank_imageico);
                    rankHolder.nameView = (TextView) childView.findViewById(R.id.topicname);
                    rankHolder.countView = (TextView) childView.findViewById(R.id.topicNumber);
                    childView.setTag(rankHolder);
                }
            }

            if (groupTitlePosition == 0 || groupTitlePosition == 1) {
                // A topic row recycled into a blog group is discarded, and a timeline row is
                // inflated in its place.
                if (childView.getTag() instanceof DailyHotTopicHolder) {
                    childView = activity.inflater.inflate(getChildLayouts().get(groupTitlePosition), null);
                    itemHolder = new BlogItemHolder(activity);
                    itemHolder.reuseView(childView, null);
                    childView.setTag(itemHolder);
                } else {
                    if(childView.getTag() instanceof BlogItemHolder){
                        // When a BlogItemHolder's address is null, a new holder is built over the
                        // same view and the view itself is kept.
                        if(((BlogItemHolder)childView.getTag()).address == null){
                            itemHolder = new BlogItemHolder(activity);
                            itemHolder.reuseView(childView, null);
                            childView.setTag(itemHolder);
                        }
                    }
                }
            }

            if (groupTitlePosition == 2) {
                if (childView.getTag() instanceof BlogItemHolder) {
                    childView = activity.inflater.inflate(getChildLayouts().get(groupTitlePosition), null);
                    rankHolder = new DailyHotTopicHolder(this);
                    rankHolder.icon = (ImageView) childView.findViewById(R.id.rank_imageico);
                    rankHolder.nameView = (TextView) childView.findViewById(R.id.topicname);
                    rankHolder.countView = (TextView) childView.findViewById(R.id.topicNumber);
                    childView.setTag(rankHolder);
                } else {
                    if(childView.getTag() instanceof DailyHotTopicHolder){
                        // The same check for topic rows: a holder without an icon view is
                        // re-created from the existing view.
                        if(((DailyHotTopicHolder)childView.getTag()).icon == null){
                            rankHolder = new DailyHotTopicHolder(this);
                            rankHolder.icon = (ImageView) childView.findViewById(R.id.rank_imageico);
                            rankHolder.nameView = (TextView) childView.findViewById(R.id.topicname);
                            rankHolder.countView = (TextView) childView.findViewById(R.id.topicNumber);
                            childView.setTag(rankHolder);
                        }
                    }
                }
            }
        }
        // Binding runs on every path, including the see-more row, which bindChildView recognises
        // by its position.
        bindChildView(childView, groupTitlePosition, childItemPosition);
        return childView;
    }

    @Override
    public int getChildrenCount(int groupTitlePosition) {
        int count = 0;
        switch (groupTitlePosition) {
        case 0:
            // Each group counts its data plus the see-more row. hotData and all three of its
            // arrays must be non-null before the list asks for counts.
            count = activity.hotData.retweets.length + 1;
            break;
        case 1:
            count = activity.hotData.columns.length + 1;
            break;
        case 2:
            count = activity.hotData.topics.length + 1;
            break;
        }
        return count;
    }

    @Override
    public Object getGroup(int groupTitlePosition) {
        return getGroupTitle(groupTitlePosition);
    }

    @Override
    public int getGroupCount() {
        // Fixed at three, matching the cases handled in getChild, getChildrenCount and both layout
        // maps.
        return 3;
    }

    @Override
    public long getGroupId(int groupTitlePosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupTitlePosition, boolean isGroupExpanded, View groupView, ViewGroup parent) {
        // Only a null view is inflated. All groups share one header layout, so any recycled header
        // fits.
        if (groupView == null) {
            groupView = activity.inflater.inflate(getGroupLayouts().get(groupTitlePosition), null);
            DailyHotGroupHolder holder = new DailyHotGroupHolder(this);
            holder.title = (TextView) groupView.findViewById(R.id.group);
            groupView.setTag(holder);
        }

        bindGroupView(groupView, groupTitlePosition);

        return groupView;
    }
}
