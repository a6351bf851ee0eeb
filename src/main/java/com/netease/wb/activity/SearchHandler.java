/*
 * Handles message code 100 for SearchActivity. It hides the soft keyboard from the keyword field
 * when the input method is active, then moves focus to the result list. A log entry records
 * whether the input method manager was found.
 */
package com.netease.wb.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;

import com.netease.config.app.Logger;

class SearchHandler extends Handler {
	final SearchActivity activity;
	
	SearchHandler(SearchActivity activity){
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		/* 隐藏关闭输入法 */
		case 100:
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (null != imm) {
				if (imm.isActive()) {
					Logger.log("SearchActivity", "fillUserList() isActive ");
					imm.hideSoftInputFromWindow(
							activity.keywordEdit.getWindowToken(), 0);
				}
			} else {
				Logger.log("SearchActivity", "fillUserList() imm==null ");
			}

			activity.listView.requestFocus();
			break;
		}
		// Base handling runs after the switch for every message, including code 100.
		super.handleMessage(msg);
	}

}
