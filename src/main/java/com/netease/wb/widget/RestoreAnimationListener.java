/*
 * When the animation it listens to ends, keeps the arrow animation's final state, resets
 * resetAnimation so it can replay, and starts it on the scroll content.
 */
package com.netease.wb.widget;

import android.view.animation.Animation;

class RestoreAnimationListener implements Animation.AnimationListener {

	final OverScrollView view;

	RestoreAnimationListener(OverScrollView view) {
		this.view = view;
	}

	@Override
	public void onAnimationEnd(Animation animaiton) {
		view.arrowAnimation.setFillAfter(true);
		view.resetAnimation.reset();
		view.scrollContent.startAnimation(view.resetAnimation);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}
}
