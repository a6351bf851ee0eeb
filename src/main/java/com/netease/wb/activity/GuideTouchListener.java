/*
 * Forwards every touch on the guide view to the activity's gesture detector and always reports it
 * consumed.
 */
package com.netease.wb.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 *  指导画面触摸监听器
 */
class GuideTouchListener implements View.OnTouchListener {
	final GuideActivity activity;

	GuideTouchListener(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.gestureDetector.onTouchEvent(event);
		
		return true;
	}
}
