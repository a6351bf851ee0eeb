/*
 * List adapter for SelectActivity with two data sources. While the search field has text it lists
 * activity.matches; otherwise it lists the frequent entries in freStore followed by sourceList.
 * getView builds or reuses a row through ViewHolder, highlights the matched range, then styles the
 * row by mode. Mode 1 shows a checkbox ticked for entries in checkedList; any other mode hides the
 * checkbox and shows an icon for entries found in topics. updateTip shows a section header only on
 * the first row of each section.
 */
package com.netease.wb.activity;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.location.CommonUtils;
import com.netease.resources.R;
import com.netease.wb.skin.SkinManager;
import com.netease.wb.widget.FrequencyInfo;

class SelectListAdapter extends BaseAdapter {

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    public SelectListAdapter(SelectActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    final SelectActivity activity;

    private Context context;

    private LayoutInflater inflater;

    /**
     * Headers appear only when there is no search term. Row 0 starts the recent section, or the
     * second section when freStore is empty. Row freStore.size() starts the second section. Mode 2
     * uses the topic wording; other modes use the name or follow wording.
     */
    private void updateTip(TextView tip, int position) {
        if (activity.searchEdit.getText().length() > 0) {
            tip.setVisibility(View.GONE);
        } else {
            tip.setVisibility(View.VISIBLE);
            if (position == 0) {
                if (activity.freStore.size() > 0) {
                    if (activity.mode == 2) {
                        tip.setText(R.string.tip_recent_topic);
                    } else {
                        tip.setText(R.string.tip_recent_name);
                    }
                } else {
                    if (activity.mode == 2) {
                        tip.setText(R.string.hot_topic);
                    } else {
                        tip.setText(R.string.tip_my_follow);
                    }
                }
            } else if (position == activity.freStore.size()) {
                if (activity.mode == 2) {
                    tip.setText(R.string.hot_topic);
                } else {
                    tip.setText(R.string.tip_my_follow);
                }
            } else {
                tip.setVisibility(View.GONE);
            }
        }
    }

    public int getCount() {
        if (activity.searchEdit.getText().length() > 0) {
            return activity.matches.size();
        }
        // Example: 3 frequent entries and 10 source items give 13 rows.
        return activity.freStore.size() + activity.sourceList.size();
    }

    public Object getItem(int position) {
        if (activity.searchEdit.getText().length() > 0) {
            if (position < activity.matches.size()) {
                return activity.matches.get(position);
            }
        } else {
            if (position < activity.freStore.size()) {
                FrequencyInfo item = activity.freStore.getEntry(position);
                if (item != null) {
                    return item.text;
                }
            } else {
                // Row 4 with 3 frequent entries maps to sourceList index 1.
                position -= activity.freStore.size();
                if (position >= 0 && position < activity.sourceList.size()) {
                    return activity.sourceList.get(position);
                }
            }
        }
        // Out-of-range rows and null frequent entries yield null.
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated and its child views are cached in a ViewHolder on the row's tag;
        // recycled rows reuse that holder instead of searching the hierarchy again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.select_item, null);

            viewHolder = new ViewHolder(this);
            viewHolder.divider = (LinearLayout) convertView
                    .findViewById(R.id.my_divider);
            if (viewHolder.divider != null) {
                viewHolder.divider.setBackgroundDrawable(SkinManager
                        .getSkinDrawable(activity.getApplicationContext(),
                                R.drawable.list_divider));
            }

            viewHolder.head = (TextView) convertView.findViewById(R.id.head);
            viewHolder.head.setBackgroundDrawable(CommonUtils
                    .getDrawableById(context, R.drawable.select_seperator));
            viewHolder.icon = (ImageView) convertView
                    .findViewById(R.id.micro_clum_image_icon);
            viewHolder.content = (TextView) convertView
                    .findViewById(R.id.content);
            // The content view's original padding is saved in its tag, so rows that had the
            // 8,0,8,0 topic padding can be restored when reused.
            viewHolder.content.setTag(new int[] {
                    viewHolder.content.getPaddingLeft(),
                    viewHolder.content.getPaddingTop(),
                    viewHolder.content.getPaddingRight(),
                    viewHolder.content.getPaddingBottom() });
            viewHolder.check = (CheckBox) convertView.findViewById(R.id.check);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String content = null;
        int start = 0, end = 0;
        Object item = getItem(position);
        // Search results carry the highlight range; plain strings keep start and end at 0, so no
        // highlight is applied.
        if (item instanceof MatchItem) {
            MatchItem matchItem = (MatchItem) item;
            content = matchItem.text;
            start = matchItem.start;
            end = matchItem.end;
        } else if (item instanceof String) {
            content = (String) item;
        }

        // 如果以前发过有描述的话题，只显示topic
        if (activity.mode == 2) {
            if (content != null) {
                // When splitParts yields exactly two parts, only the first is shown; any other
                // result keeps the full text.
                String[] s = activity.splitParts(content);
                if (s != null && s.length == 2) {
                    content = s[0];
                }
            }
        }

        // 高亮显示
        if (content != null) {
            SpannableStringBuilder builder = new SpannableStringBuilder(content);
            // Only non-empty ranges get the search_hight background span.
            if (end > start) {
                builder.setSpan(
                        new BackgroundColorSpan(activity.getResources()
                                .getColor(R.color.search_hight)), start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            viewHolder.content.setText(builder);
            if (activity.mode == 1) {
                viewHolder.check.setVisibility(View.VISIBLE);

                // builder.toString() equals content, so the tick state is matched on the row's
                // plain text.
                if (activity.checkedList.contains(builder.toString())) {
                    viewHolder.check.setChecked(true);
                } else {
                    viewHolder.check.setChecked(false);
                }
            } else {
                // The icon is hidden first so recycled rows don't keep it; only entries found in
                // topics turn it back on. After a split in mode 2, that lookup uses the shortened
                // text.
                viewHolder.icon.setVisibility(View.GONE);
                viewHolder.content.setTextColor(activity.getResources()
                        .getColor(R.color.search_topic));
                viewHolder.content.setBackgroundColor(SkinManager.getSkinColor(
                        activity, R.color.bg));
                if (activity.topics.contains(content)) {
                    viewHolder.icon.setVisibility(View.VISIBLE);
                    viewHolder.content.setPadding(8, 0, 8, 0);
                } else {
                    int[] pad = (int[]) viewHolder.content.getTag();
                    viewHolder.content.setPadding(pad[0], pad[1], pad[2], pad[3]);
                }

                viewHolder.check.setVisibility(View.GONE);
            }
        }
        // tips
        updateTip(viewHolder.head, position);
        return convertView;
    }
}
