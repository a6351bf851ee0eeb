/*
 * Closes the owning activity on a fast, mostly horizontal fling to the right; every other gesture
 * is left unhandled.
 */
package com.netease.wb.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

class SwipeBackGestureListener implements GestureDetector.OnGestureListener {

	final ActivityBase base;
	
	SwipeBackGestureListener(ActivityBase base) {
		this.base = base;
	}

	@Override
	public boolean onDown(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent motionEvent0, MotionEvent motionEvent1, float velocityX, float velocityY) {
		// Flings with more vertical than horizontal travel are rejected first, so diagonal swipes
		// that lean vertical never close the screen.
		if (Math.abs(motionEvent0.getX() - motionEvent1.getX()) < Math.abs(motionEvent0.getY() - motionEvent1.getY())) {
			return false;
		}
		// The finger must end more than 100 pixels right of where it started; leftward or short
		// moves fall through.
		if (motionEvent1.getX() - motionEvent0.getX() <= 100) {
			return false;
		}
		// Example: a 150 px rightward fling at 1200 px/s finishes the activity; the same swipe at
		// 800 px/s does not.
		if (Math.abs(velocityX) > 1000) {
			base.finish();
			return true;
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent event) {
	}

	@Override
	public boolean onScroll(MotionEvent event0, MotionEvent event1, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent event) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		return false;
	}
}
