/*
 * Intercepts span clicks in SearchActivity. For action type 2, non-empty text becomes the keyword
 * and a blog search starts as if blogButton were clicked.
 */
package com.netease.wb.activity;

import android.view.View;

import com.netease.location.CommonUtils;
import com.netease.wb.widget.SpanClickInterceptor;

class SearchInputListener implements SpanClickInterceptor {
	final SearchActivity activity;
	
	SearchInputListener(SearchActivity activity){
		this.activity = activity;
	}

	@Override
	public boolean intercept(View v, String text, int actType) {
		boolean in = false;
		// Type 2 is always consumed, even when the text is empty; every other type returns false.
		if (actType == 2) {
			if (!CommonUtils.isEmpty(text)) {
				activity.keywordEdit.setText(text);
				activity.onClick(activity.blogButton);
			}
			in = true;
		}
		return in;
	}
}
