/*
 * Shows and hides a toolbar above a content view with a 200 ms vertical slide. setExpanded first
 * makes the content taller by the toolbar height, then animates it. A listener puts the content
 * back to full parent height when the slide ends. Hiding also posts HidePanelTask to remove the
 * toolbar just before the slide ends.
 */
package com.netease.wb.activity;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.netease.wb.image.DensityUtils;

public class SlidingPanel {
	
	View toolbar;
	View content;
	TranslateAnimation showAnimation;
	TranslateAnimation hideAnimation;
	//最大高度
	public int maxHeight;
	//最小高度
	public int minHeight;
	/**
	 * Starts as true, so the panel counts as shown until told otherwise.
	 */
	private boolean expanded = true;
	private boolean animationDisabled = false;
	
	public SlidingPanel(Context context, Handler handler, View toolbar, View content) {
		this.toolbar = toolbar;
		this.content = content;
        minHeight = DensityUtils.dipToPx(context, 60.0F);
        maxHeight = DensityUtils.dipToPx(context, 90.0F);
	}

	public void setExpanded(boolean expanded) {
		if (this.expanded != expanded) {
		    if (toolbar == null) {
		        return;
		    }
		    
		    int h = toolbar.getHeight();
		    // While the toolbar is unmeasured, with a height of 0, the call is ignored and the
		    // flag keeps its old value, so the request is lost rather than retried.
		    if (h > 0) {
		        this.expanded = expanded;
		        if (expanded) {
		            int width = content.getLayoutParams().width;
		            toolbar.clearAnimation();
		            if (showAnimation == null) {
		                showAnimation = new TranslateAnimation(0, 0, -h, 0);
		                showAnimation.setDuration(200);
		            }
		            showAnimation.setAnimationListener(new ExpandAnimationListener(this, width));
		            toolbar.setVisibility(View.VISIBLE);
		            // Example: a 150 px toolbar over 600 px of content gives a 750 px tall layout
		            // during the slide.
		            content.setLayoutParams(new FrameLayout.LayoutParams(width, h + content.getHeight()));
		            content.startAnimation(showAnimation);
		        }
		        else {
		            int width = content.getLayoutParams().width;
		            toolbar.clearAnimation();
		            if (hideAnimation == null) {
		                hideAnimation = new TranslateAnimation(0, 0, 0, -h);
		                hideAnimation.setDuration(200);
		                // This listener is created once with the width of the first hide, while
		                // the show listener is replaced on every show with the current width.
		                hideAnimation.setAnimationListener(new CollapseAnimationListener(this, width));
		            }
		            content.setLayoutParams(new FrameLayout.LayoutParams(width, h + content.getHeight()));
		            // Posting at 196 ms runs the hide just before the 200 ms slide ends.
		            new Handler().postDelayed(new HidePanelTask(this), 196);
		            content.startAnimation(hideAnimation);
		        }
		    }
		}
	}
	
	/**
	 * Changes the flag without touching any view, so a later setExpanded with the same value does
	 * nothing.
	 */
	public void setExpandedState(boolean state, boolean disableAnimation) {
	    expanded = state;
	    animationDisabled = disableAnimation;
	}
}
