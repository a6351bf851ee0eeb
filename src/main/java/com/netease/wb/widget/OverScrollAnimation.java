/*
 * 200 ms linear animation that moves an OverScrollView's top and bottom margins toward their
 * minimums, applying them on every frame.
 */
package com.netease.wb.widget;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

class OverScrollAnimation extends Animation {

	final OverScrollView view;

	public OverScrollAnimation(OverScrollView view) {
		this.view = view;
		setInterpolator(new LinearInterpolator());
		setDuration(200);
	}

	@Override
	protected void applyTransformation(float percent, Transformation transformation) {
		// Each frame closes the given fraction of the remaining gap: 100 above the minimum at 0.5
		// leaves 50.
		view.topMargin += (view.minTopMargin - view.topMargin) * percent;
		view.bottomMargin += (view.minBottomMargin - view.bottomMargin) * percent;
		view.updateMargins();
	}

}
