/*
 * Touch listener that makes the ScrollChoiceTitle select its center tab when a touch ends. It
 * consumes only that up event and lets every other event pass on.
 */
package com.netease.wb.widget;

import android.view.MotionEvent;
import android.view.View;

class TitleTouchListener implements View.OnTouchListener {

	final ScrollChoiceTitle title;

	TitleTouchListener(ScrollChoiceTitle title) {
		this.title = title;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		boolean consumed = false;
		if (event.getAction() == MotionEvent.ACTION_UP) {
			title.selectCenterTab();
			consumed = true;
		}
		return consumed;
	}
}
