/*
 * Listener that SlidingPanel attaches to its hide animation. When the slide ends, it sets the
 * content view back to the stored width and full parent height. This undoes the taller layout that
 * was set before the slide began.
 */
package com.netease.wb.activity;

import android.view.animation.Animation;
import android.widget.FrameLayout;

class CollapseAnimationListener implements Animation.AnimationListener {
    
    final SlidingPanel panel;
    final int width;
    
    CollapseAnimationListener(SlidingPanel panel, int width) {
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
