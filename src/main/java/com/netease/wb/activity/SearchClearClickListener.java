/*
 * Clears SearchActivity's keyword field when the attached view is clicked.
 */
package com.netease.wb.activity;

import android.view.View;

class SearchClearClickListener implements View.OnClickListener {
	final SearchActivity activity;

	SearchClearClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.keywordEdit.setText("");
	}
}
