/*
 * Resets an OverScrollView when the animation it listens to ends. The loading image is hidden and
 * the arrow is shown, triggered is cleared, and both margins go back to their minimums and are
 * applied. touchState then returns to 0, and the start and repeat callbacks do nothing.
 */
package com.netease.wb.widget;

import android.view.View;
import android.view.animation.Animation;

class CollapseAnimationListener implements Animation.AnimationListener {

	final OverScrollView view;

	CollapseAnimationListener(OverScrollView view) {
		this.view = view;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		view.loadingImage.clearAnimation();
		view.loadingImage.setVisibility(View.GONE);

		view.arrowImage.clearAnimation();
		view.arrowImage.setVisibility(View.VISIBLE);

		view.triggered = false;
		view.topMargin = view.minTopMargin;
		view.bottomMargin = view.minBottomMargin;
		view.updateMargins();
		view.touchState = 0;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}
}
