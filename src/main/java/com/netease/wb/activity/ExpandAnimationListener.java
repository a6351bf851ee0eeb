/*
 * Listener that SlidingPanel attaches to its show animation. When the slide ends, it sets the
 * content view to the width captured as the slide began and to full parent height. This replaces
 * the taller temporary layout.
 */
package com.netease.wb.activity;

import android.view.animation.Animation;
import android.widget.FrameLayout;

class ExpandAnimationListener implements Animation.AnimationListener {
    
    final SlidingPanel panel;
    final int width;
    
    ExpandAnimationListener(SlidingPanel panel, int width) {
        this.panel = panel;
        this.width = width;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        panel.content.setLayoutParams(new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}

    @Override
    public void onAnimationStart(Animation animation) {}
}
