/*
 * Renders a list of Status objects as comment rows for CommentRetweetTabActivity. The backing list
 * starts null; setItems replaces it, addItems grows it, and removeItem drops one status. Each of
 * these calls notifyDataSetChanged so the list view redraws. getView reuses rows through a
 * CommentViewHolder kept as the view tag, and reapplies skin colours on every bind so recycled
 * rows follow the current skin.
 */
package com.netease.wb.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.netease.comment.Status;
import com.netease.location.CommonUtils;
import com.netease.resources.R;
import com.netease.wb.skin.SkinManager;
import com.netease.wb.widget.RichTextView;

import java.util.ArrayList;

class CommentAdapter extends BaseAdapter {
    /**
     * Null until setItems or addItems runs; in that state getCount reports 0 and getItem returns
     * null.
     */
    private ArrayList items;
    private Context context;
    private LayoutInflater inflater;
    final CommentRetweetTabActivity activity;

    public CommentAdapter(CommentRetweetTabActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void removeItem(Status status) {
        items.remove(status);
        notifyDataSetChanged();
    }

    public void setItems(ArrayList items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void addItems(ArrayList items) {
        if (this.items == null) {
            // The first batch is kept by reference, so later addAll calls also modify the list the
            // caller passed in.
            this.items = items;
        } else {
            this.items.addAll(items);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null ?  items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when an earlier item is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        CommentViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.comment_item, null);
            holder = new CommentViewHolder(this);
            holder.nameView = (TextView) convertView.findViewById(R.id.user_name);
            holder.timeView = (TextView) convertView.findViewById(R.id.time);
            holder.contentView = (RichTextView)convertView.findViewById(R.id.blogComment);
            // Set only when the row is inflated; recycled rows keep this setting.
            holder.contentView.setLinkMovementEnabled(false);
            holder.sourceView = (TextView)convertView.findViewById(R.id.source);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder)convertView.getTag();
        }

        // Colours are set on every bind, not only at inflation, so a recycled row picks up the
        // skin that is current now.
        holder.nameView.setTextColor(SkinManager.getSkinColorStateList(context, R.color.text_user));
        holder.timeView.setTextColor(SkinManager.getSkinColorStateList(context, R.color.text_time));
        holder.contentView.setTextColor(SkinManager.getSkinColorStateList(context, R.color.text_statues));
        holder.sourceView.setTextColor(SkinManager.getSkinColorStateList(context, R.color.text_time));

        Status status = (Status) getItem(position);
        if(status != null) {
            long time = CommonUtils.parseToMillis(status.createdAt);
            holder.timeView.setText(CommonUtils.formatRelativeTime(context, time));

            // A status whose text is empty once its link is stripped shows the share-picture
            // string instead of a blank line.
            if (status.hasTextLink() && CommonUtils.isEmpty(status.textWithoutLink)) {
                holder.contentView.setText(R.string.share_picture);
            } else {
                holder.contentView.setText(status.textWithoutLink);
            }

            // When a status has no user, the name view keeps whatever a recycled row showed
            // before.
            if (status.user != null) {
                holder.nameView.setText(status.user.name);
            }
            // The source_comefrom resource formats sourceText into its template.
            holder.sourceView.setText(context.getString(R.string.source_comefrom, status.sourceText));
        }

        return convertView;
    }
}
