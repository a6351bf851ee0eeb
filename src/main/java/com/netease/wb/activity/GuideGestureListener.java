/*
 * Turns horizontal flings on the guide screen into page changes of the activity's flipper, and
 * leaves the guide for the main tab from its third page.
 */
package com.netease.wb.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.netease.resources.R;

/**
 * 指导画面手势监听器
 */
class GuideGestureListener implements GestureDetector.OnGestureListener {
	final GuideActivity activity;

	GuideGestureListener(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		boolean handled = false;
		// Speeds within 20 either way count as no fling and return false. A rightward fling shows
		// the previous page; a leftward one opens the main tab on page index 2 and shows the next
		// page otherwise.
		if (velocityX > 20) {
			activity.flipper.setInAnimation(activity, R.anim.push_right_in);
			activity.flipper.setOutAnimation(activity, R.anim.push_right_out);
			activity.flipper.showPrevious();
			handled = true;
		} else if (velocityX < -20) {
			if (activity.flipper.getDisplayedChild() == 2) {
				activity.openMainTab();
			} else {
				activity.flipper.setInAnimation(activity, R.anim.push_left_in);
				activity.flipper.setOutAnimation(activity, R.anim.push_left_out);
				activity.flipper.showNext();
			}
			
			handled = true;
		}
		
		return handled;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		boolean handled = false;
		// A tap acts only on page index 2, the same page where a leftward fling leaves the guide.
		if (activity.flipper.getDisplayedChild() == 2) {
			activity.openMainTab();
			handled = true;
		}
		return handled;
	}
}
