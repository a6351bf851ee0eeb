/*
 * Reveals the hidden search bar with a slide-down animation, focuses the input and brings up the
 * soft keyboard; clicks while the bar is already visible do nothing.
 */
package com.netease.wb.activity;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import com.netease.resources.R;

/**
 *   显示搜索输入框
 */
class FollowersSearchShowListener implements View.OnClickListener {
	final FollowersNameSelectActivity activity;

	FollowersSearchShowListener(FollowersNameSelectActivity activity) {
		this.activity = activity;
	}

	@Override
		public void onClick(View v) {
			if (activity.searchBar.getVisibility() == View.GONE) {
				activity.searchBar.setVisibility(View.VISIBLE);
				Animation slide = AnimationUtils.loadAnimation(activity, R.anim.push_down_in);                  
				activity.searchBar.startAnimation(slide);
				//之后弹出输入法键盘
				activity.searchInput.requestFocus();
				InputMethodManager imm = (InputMethodManager) activity.searchInput
						.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

				// The input gets focus first so the toggled keyboard types into it.
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}
