/*
 * Builds and fills one row of the user search results list. inflate creates the row from the
 * person list layout, keeps its child views in public fields and applies skin colours. bind then
 * writes a user's name, counts, status source, mutual-follow mark, follow button and avatar into
 * those views. bind does nothing until inflate has run. Each bind starts an avatar load whose
 * callback writes into this holder's avatar view.
 */
package com.netease.wb.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.comment.User;
import com.netease.location.CommonUtils;
import com.netease.resources.R;
import com.netease.wb.blog.BlogApi;
import com.netease.wb.image.ImageCallback;
import com.netease.wb.image.ImageManager;
import com.netease.wb.skin.SkinManager;
import com.netease.wb.widget.ProfileImageView;

/**
 * 查找用户的结果列表项
 */
public class PersonListViewHolder {

    /**
     * Set only by inflate; bind returns early while it is false because the view fields are still
     * null.
     */
    private boolean inflated = false;

    public ProfileImageView avatarView;
    public TextView nameView;
    public TextView descriptionView;
    public TextView actionButton; // 关注/取消关注按钮
    public ProgressBar progressBar; // 关注状态变化
    public TextView statusView;
    public TextView followStateView; // 已关注/互相关注
    private LayoutInflater inflater;
    private Context context;

    public PersonListViewHolder(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * 创建列表项的view对象
     */
    public View inflate() {
        // Inflated without a parent, so the layout parameters on the row's root element are not
        // applied here.
        View convertView = inflater.inflate(R.layout.person_list_item, null);
        avatarView = (ProfileImageView) convertView
                .findViewById(R.id.search_image_url);
        nameView = (TextView) convertView.findViewById(R.id.search_name);
        actionButton = (TextView) convertView.findViewById(R.id.item_button);
        progressBar = (ProgressBar) convertView
                .findViewById(R.id.item_button_wait);
        descriptionView = (TextView) convertView.findViewById(R.id.search_text);
        statusView = (TextView) convertView.findViewById(R.id.statues_text);
        followStateView = (TextView) convertView.findViewById(R.id.follow_stat);

        nameView.setTextColor(SkinManager.getSkinColorStateList(context,
                R.color.text_user));
        actionButton.setTextColor(SkinManager.getSkinColorStateList(context,
                R.color.button_add_text));
        // The progress bar starts hidden, and bind never changes its visibility.
        progressBar.setVisibility(View.GONE);
        descriptionView.setTextColor(SkinManager.getSkinColorStateList(context,
                R.color.text_statues));
        statusView.setTextColor(SkinManager.getSkinColorStateList(context,
                R.color.text_follow));
        inflated = true;
        return convertView;
    }

    /**
     * 解析数据->界面绑定
     */
    public void bind(User item) {
        if (item == null) {
            return;
        }
        if (!inflated) {
            return;
        }
        nameView.setText(item.name);

        // The string resource is formatted with the followers count first and the statuses count
        // second.
        descriptionView.setText(context.getString(
                R.string.person_list_item_ifno, item.followersCount,
                item.statusesCount));
        // The source line shows only when the user has a status with a non-empty source; otherwise
        // it is hidden, so a rebound row drops any old text.
        if (item.status != null && !CommonUtils.isEmpty(item.status.source)) {
            statusView.setVisibility(View.VISIBLE);
            statusView.setText(item.status.source);
        } else {
            statusView.setVisibility(View.GONE);
        }

        // The colour and the drawables are reset on every bind, so a row bound again never keeps a
        // previous user's mutual-follow icon.
        followStateView.setTextColor(SkinManager.getSkinColorStateList(context,
                R.color.follow_each_other));
        followStateView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        // The mark appears only when both followedBy and following are true; a one-way follow in
        // either direction hides it.
        if (item.followedBy && item.following) {
            // 互关
            followStateView.setVisibility(View.VISIBLE);
            followStateView.setText(R.string.each_other_follow);
            followStateView
                    .setCompoundDrawablesWithIntrinsicBounds(SkinManager
                            .getSkinDrawable(context.getApplicationContext(),
                                    R.drawable.icon_follow_each), null, null,
                            null);
        } else {
        	// 非互相关注
            followStateView.setVisibility(View.GONE);
        }

        BlogApi api = BlogApi.getInstance();
        // 如果是用户自己,则不显示关注按钮
        if (api.matchesUser(item.id, item.name, item.screenName)) {
            actionButton.setVisibility(View.GONE);
        } else {
            actionButton.setVisibility(View.VISIBLE);
            // following selects the grey cancel-follow style, otherwise the green add-follow
            // style. The user is stored as the button's tag so it can be read back from the button
            // later.
            if (item.following) {
                actionButton.setBackgroundDrawable(SkinManager.getSkinDrawable(
                        context,
                        R.drawable.button_gray_selector));
                actionButton.setText(R.string.cancel_follow);
            } else {
                actionButton.setBackgroundDrawable(SkinManager.getSkinDrawable(
                        context,
                        R.drawable.button_green_selector));
                actionButton.setText(R.string.add_follow);
            }
            actionButton.setTag(item);
        }

        // 徽章图标
        if (item.hasSysTags()) {
            // Users with system tags get the talent badge; everyone else has the badge id reset to
            // 0.
            avatarView.setBadgeResId(R.drawable.talent);
        } else {
            avatarView.setBadgeResId(0);
        }
        ImageManager manager = ImageManager.getInstance(context);
        // Each bind registers a fresh callback, which writes to this holder's avatar view once
        // loading completes, while the view's tag is still this bind's key.
        StringBuilder key = new StringBuilder();
        // The same builder object is passed to fetchProfile as the key, so the callback can read
        // it back from the tag and compare its text with the loaded URL.
        avatarView.setTag(key);
        ImageCallback callback = new ProfileImageLoadCallback(this);
        manager.fetchProfile(key, item.profileImageUrl, callback);
    }
}
