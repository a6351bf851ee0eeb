/*
 * Tracks a slide animation on its owner. On start it raises the owner's animating flag. On end it
 * clears the flag and resizes the sliding view to targetWidth wide by full parent height.
 */
package com.netease.wb.activity;

import android.view.animation.Animation;
import android.widget.FrameLayout;

class SlideAnimationListener implements Animation.AnimationListener {

    final ActivityBase owner;

    final int targetWidth;

    SlideAnimationListener(ActivityBase owner, int targetWidth) {
        this.owner = owner;
        this.targetWidth = targetWidth;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.animating = false;
        owner.slidingView.setLayoutParams(new FrameLayout.LayoutParams(targetWidth, FrameLayout.LayoutParams.FILL_PARENT));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {
        owner.animating = true;
    }

}
