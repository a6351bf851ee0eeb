/*
 * Hides the owning activity's mask view and clears any animation left on its sliding panel.
 */
package com.netease.wb.activity;

import android.view.View;

class ViewHideRunnable implements Runnable {
	
	final ActivityBase base; 
	
	ViewHideRunnable(ActivityBase base) {
		this.base = base;
	}

	@Override
	public void run() {
		base.maskView.setVisibility(View.GONE);
		base.slidingPanel.clearAnimation();
	}
}
