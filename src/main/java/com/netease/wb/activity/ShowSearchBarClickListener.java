/*
 * Reveals the hidden search header with a slide-down animation, focuses the search field and
 * toggles the soft keyboard.
 */
package com.netease.wb.activity;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import com.netease.resources.R;

class ShowSearchBarClickListener implements View.OnClickListener {
    final PersonListActivity activity;
    
    ShowSearchBarClickListener(PersonListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        // Does nothing when the header is already visible, so repeated clicks neither replay the
        // animation nor toggle the keyboard closed.
        if (activity.searchHead.getVisibility() == View.GONE) {
            activity.searchHead.setVisibility(View.VISIBLE);
            activity.searchHead.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.push_down_in));
            // Focus is requested before the toggle so that the keyboard, once shown, types into
            // the search field.
            activity.searchEdit.requestFocus();
            InputMethodManager imm = (InputMethodManager)activity.searchEdit.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }}
