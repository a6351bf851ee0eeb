/*
 * Reports a click on the start dialog's first option to the activity as choice 1; the second
 * option reports 2 and a cancel reports -1.
 */
package com.netease.wb.activity;

import android.content.DialogInterface;

/**
 *    对话框第一个选项
 */
class EmptyStartFirstChoiceListener implements DialogInterface.OnClickListener {
	final EmptyStartActivity activity;

	EmptyStartFirstChoiceListener(EmptyStartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.handleStartChoice(1);
	}
}
