/*
 * Reports a click on the start dialog's second option to the activity as choice 2; the first
 * option reports 1 and a cancel reports -1.
 */
package com.netease.wb.activity;

import android.content.DialogInterface;

/**
 *    对话框第二个选项
 */
class EmptyStartSecondChoiceListener implements DialogInterface.OnClickListener {
	final EmptyStartActivity activity;

	EmptyStartSecondChoiceListener(EmptyStartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.handleStartChoice(2);
	}
}
