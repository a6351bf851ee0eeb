package com.netease.wb.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows the keyword's clear badge while the keyword is non-empty.
 */
class KeywordWatcher implements TextWatcher {
	final SearchActivity activity;

	KeywordWatcher(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() > 0)
			activity.clearBadge.show();
		else
			activity.clearBadge.hide();
	}
}
