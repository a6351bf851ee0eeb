/*
 * Binds User objects to person_list_item rows for SuggestActivity, with UserViewHolder3 caching
 * each row's views. Every bind reapplies skin colors, fills the name and reason, shows a
 * mutual-follow label and sets up a follow button wired to FollowButtonClickListener. It then
 * starts the avatar load through ImageManager, with a ProfileImageLoadListener that writes into
 * the same holder. updateItem copies fresh User data into a matching entry.
 */
package com.netease.wb.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.comment.User;
import com.netease.location.CommonUtils;
import com.netease.resources.R;
import com.netease.wb.image.ImageManager;
import com.netease.wb.blog.BlogApi;
import com.netease.wb.skin.SkinManager;
import com.netease.wb.widget.ProfileImageView;

class UserListAdapter extends ObjectListAdapter {
    /**
     * FollowButtonClickListener reads this activity for progress and pendingRequestId; getView
     * also takes the application context from it.
     */
    final SuggestActivity activity;
    /**
     * Context used for skin lookups and image loading.
     */
    Activity context;
    private LayoutInflater inflater;

    public UserListAdapter(final SuggestActivity activity,
                           final Activity context) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Copies user into the first entry that equals it and stops there. With no match, nothing
     * changes.
     */
    public void updateItem(final User user) {
        final int count = this.getCount();

        for (int i = 0; i < count; ++i) {
            final User item = (User) this.getItem(i);
            if (item != null && item.equals(user)) {
                item.copyFrom(user);
                break;
            }
        }
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final UserViewHolder3 holder;
        // A new row is inflated with a null parent, and its child views are looked up once into a
        // holder kept as the view tag. Recycled rows take the holder back from the tag.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.person_list_item, null);
            holder = new UserViewHolder3(this);
            holder.avatar = (ProfileImageView) convertView.findViewById(R.id
                    .search_image_url);
            holder.name = (TextView) convertView.findViewById(R.id.search_name);
            holder.actionButton = (TextView) convertView.findViewById(R.id.item_button);
            holder.text = (TextView) convertView.findViewById(R.id.search_text);
            holder.statusText = (TextView) convertView.findViewById(R.id.statues_text);
            holder.followStatus = (TextView) convertView.findViewById(R.id.follow_stat);
            convertView.setTag(holder);
        } else {
            holder = (UserViewHolder3) convertView.getTag();
        }

        // Colors are set on every call, for new and recycled rows alike.
        holder.name.setTextColor(SkinManager.getSkinColorStateList(this.context, R.color
                .text_user));
        holder.text.setTextColor(SkinManager.getSkinColorStateList(this.context, R.color
                .detail_text_statues));
        holder.statusText.setTextColor(SkinManager.getSkinColorStateList(this.context, R
                .color.text_follow));
        holder.actionButton.setTextColor(SkinManager.getSkinColorStateList(this.context, R
                .color.button_add_text));
        final User user = (User) this.getItem(position);
        // For a null item only the colors change, so a recycled row keeps its earlier text, button
        // and avatar.
        if (user != null) {
            holder.name.setText(user.name);
            // An empty reason sets blank text, so a recycled row does not keep the previous user's
            // reason.
            if (!CommonUtils.isEmpty(user.reason)) {
                holder.text.setText(user.reason);
            } else {
                holder.text.setText("");
            }

            holder.statusText.setVisibility(View.GONE);
            Drawable cwd;
            // Drawables are cleared first (0 means none), so only the mutual-follow case below
            // shows an icon.
            holder.followStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            // The label shows only when followedBy and following are both true; one-way follows
            // hide it.
            if (user.followedBy && user.following) {
                holder.followStatus.setVisibility(View.VISIBLE);
                holder.followStatus.setText(R.string.each_other_follow);
                cwd = SkinManager.getSkinDrawable(this.activity.getApplicationContext(), R.drawable
                        .icon_follow_each);
                holder.followStatus.setCompoundDrawablesWithIntrinsicBounds(cwd, null, null,
                        null);
                holder.followStatus.setTextColor(SkinManager.getSkinColorStateList(this.context,
                        R.color.follow_each_other));
            } else {
                holder.followStatus.setVisibility(View.GONE);
            }

            // Rows that matchesUser accepts get no button. Elsewhere a followed user gets the gray
            // cancel button and others the green add button.
            if (BlogApi.getInstance().matchesUser(user.id, user.name, user.screenName)) {
                holder.actionButton.setVisibility(View.GONE);
            } else {
                holder.actionButton.setVisibility(View.VISIBLE);
                if (user.following) {
                    holder.actionButton.setBackgroundDrawable(SkinManager.getSkinDrawable(this
                            .context, R.drawable.button_gray_selector));
                    holder.actionButton.setText(R.string.cancel_follow);
                } else {
                    holder.actionButton.setBackgroundDrawable(SkinManager.getSkinDrawable(this
                            .context, R.drawable.button_green_selector));
                    holder.actionButton.setText(R.string.add_follow);
                }

                // The tag carries the User that FollowButtonClickListener reads on click.
                holder.actionButton.setTag(user);
                holder.actionButton.setOnClickListener(new FollowButtonClickListener(this));
            }

            // The badge is reset to 0 without system tags, so a recycled avatar drops an earlier
            // badge.
            if (user.hasSysTags()) {
                holder.avatar.setBadgeResId(R.drawable.talent);
            } else {
                holder.avatar.setBadgeResId(0);
            }
            // A fresh StringBuilder becomes the avatar tag and is passed to fetchProfile.
            // ProfileImageLoadListener compares this tag's text with the callback key before
            // setting the bitmap.
            final StringBuilder key = new StringBuilder();
            holder.avatar.setTag(key);
            ImageManager.getInstance(this.context).fetchProfile(key, user.profileImageUrl, new
                    ProfileImageLoadListener(this, holder));
        }
        return convertView;
    }
}
