/*
 * Marks the owning activity as animating while a sliding-panel animation runs, then clears the
 * flag and resizes the panel to the given width at full height.
 */
package com.netease.wb.activity;

import android.view.animation.Animation;
import android.widget.FrameLayout;

class PanelAnimationListener implements Animation.AnimationListener {

	final int width;
	final ActivityBase base;
	
	PanelAnimationListener(ActivityBase base, int width) {
		this.base=base;
		this.width = width;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		base.isAnimating=false;
		// A height of -1 is MATCH_PARENT, so only the width changes here.
		base.slidingPanel.setLayoutParams(new FrameLayout.LayoutParams(width, -1));
	}

	@Override
	public void onAnimationRepeat(Animation animation) {	
	}

	@Override
	public void onAnimationStart(Animation animation) {
		base.isAnimating=true;
		
	}
}
