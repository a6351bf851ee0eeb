/*
 * A GridView that passes only press and release touches to GridView's own handling. Moves and
 * other actions are dropped and report the event as not handled.
 */
package com.netease.wb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class MyGridView extends GridView {

	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridView(Context context) {
		super(context);
	}

	/**
	 * For example, a drag delivers DOWN, several MOVEs and then UP. Only DOWN and UP reach
	 * GridView, and each MOVE returns false.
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
