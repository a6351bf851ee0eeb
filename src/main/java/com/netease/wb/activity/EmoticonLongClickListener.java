/*
 * On a long press while the emoticon panel is visible, swaps the button image back to the
 * select-emoticon drawable and calls toggleEmoticonKeyboard(false).
 */
package com.netease.wb.activity;

import android.view.View;

import com.netease.resources.R;
import com.netease.wb.skin.SkinManager;

class EmoticonLongClickListener implements View.OnLongClickListener {
    final SendBlogActivity activity;

    EmoticonLongClickListener(SendBlogActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        if (activity.emoticonView.getVisibility() == View.VISIBLE) {
            activity.emoticonButton.setImageDrawable(SkinManager
                .getSkinDrawable(activity, R.drawable.postselectemoticon));
            activity.toggleEmoticonKeyboard(false);
        }
        // Returning false leaves the long press unconsumed, so the view's regular click handling
        // can still run.
        return false;
    }
}
