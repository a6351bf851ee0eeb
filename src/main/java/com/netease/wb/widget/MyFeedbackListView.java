/*
 * A ListView whose own touch handling receives only press and release events. Moves and every
 * other action return false without reaching ListView.
 */
package com.netease.wb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 只处理按下和抬起的触摸事件。
 * */
public class MyFeedbackListView extends ListView {

	public MyFeedbackListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyFeedbackListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyFeedbackListView(Context context) {
		super(context);
	}

	/**
	 * Only ACTION_DOWN and ACTION_UP reach ListView.onTouchEvent, and both return its result.
	 * ACTION_MOVE, ACTION_CANCEL and pointer actions return false, so the list's drag handling
	 * never sees a move.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean result = false;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP: 
			return super.onTouchEvent(ev);
		case MotionEvent.ACTION_DOWN:
			result = super.onTouchEvent(ev);
			break;
		default:
			break;
		}
		return result;
	}
}
