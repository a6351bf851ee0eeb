/*
 * Reports a cancelled start-choice dialog to the activity as choice -1; the two dialog options
 * report 1 and 2.
 */
package com.netease.wb.activity;

import android.content.DialogInterface;

/**
 *  处理对话框的取消
 */
class EmptyStartCancelListener implements DialogInterface.OnCancelListener {
	final EmptyStartActivity activity;

	EmptyStartCancelListener(EmptyStartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.handleStartChoice(-1);
	}
}
