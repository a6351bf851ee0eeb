/*
 * Builds and fills a single person row without an adapter. createView inflates the layout, keeps
 * its child views in public fields and applies skin text colors. bind must follow createView,
 * because bind writes into those fields. bind sets the name, recommendation text, follow button
 * and badge, then requests the avatar, which is applied through PersonItemImageCallback.
 */
package com.netease.wb.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.netease.comment.User;
import com.netease.location.CommonUtils;
import com.netease.resources.R;
import com.netease.wb.blog.BlogApi;
import com.netease.wb.image.ImageManager;
import com.netease.wb.skin.SkinManager;
import com.netease.wb.widget.ProfileImageView;

public class PersonItemView {
    public TextView nameView;
    public TextView textView;
    public TextView buttonView;
    public ProfileImageView avatar;

    private Context context;
    private LayoutInflater inflater;

    public PersonItemView(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public View createView() {
        // Inflated with no parent, so the returned view is not attached anywhere and the caller
        // has to add it.
        View view = inflater.inflate(R.layout.person_list_item, null);
        avatar = (ProfileImageView) view.findViewById(R.id.search_image_url);
        nameView = (TextView) view.findViewById(R.id.search_name);
        buttonView = (TextView) view.findViewById(R.id.item_button);
        textView = (TextView) view.findViewById(R.id.search_text);
        nameView.setTextColor(SkinManager.getSkinColorStateList(context,
                R.color.text_user));
        textView.setTextColor(SkinManager.getSkinColorStateList(context,
                R.color.detail_text_statues));
        buttonView.setTextColor(SkinManager.getSkinColorStateList(context,
                R.color.button_add_text));
        return view;
    }

    public void bind(User user) {
        // A null user leaves every view as it was.
        if (user != null) {
            nameView.setText(user.name);
            // When darenRec is empty the recommendation line is hidden, not just blanked.
            if (!CommonUtils.isEmpty(user.darenRec)) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(user.darenRec);
            } else {
                textView.setVisibility(View.GONE);
            }
            // The button is hidden for the user BlogApi.matchesUser accepts. For any other user,
            // following picks the gray cancel style and not following picks the green add style.
            if (BlogApi.getInstance().matchesUser(user.id, user.name,
                    user.screenName)) {
                buttonView.setVisibility(View.GONE);
            } else {
                buttonView.setVisibility(View.VISIBLE);
                if (user.following) {
                    buttonView.setBackgroundDrawable(SkinManager
                            .getSkinDrawable(context,
                                    R.drawable.button_gray_selector));
                    buttonView.setText(R.string.cancel_follow);
                } else {
                    buttonView.setBackgroundDrawable(SkinManager
                            .getSkinDrawable(context,
                                    R.drawable.button_green_selector));
                    buttonView.setText(R.string.add_follow);
                }
                // The whole User becomes the button's tag, unlike the list adapter, which tags a
                // FollowItemTag.
                buttonView.setTag(user);
            }
            // The badge is set in both branches, so a rebound view shows only the current user's
            // state.
            if (user.hasSysTags()) {
                avatar.setBadgeResId(R.drawable.talent);
            } else {
                avatar.setBadgeResId(0);
            }
            // A new key object is created on each bind; PersonItemImageCallback applies a bitmap
            // only while its key still matches this tag.
            StringBuilder key = new StringBuilder();
            avatar.setTag(key);
            ImageManager.getInstance(context).fetchProfile(key,
                    user.profileImageUrl, new PersonItemImageCallback(this));
        }
    }
}
