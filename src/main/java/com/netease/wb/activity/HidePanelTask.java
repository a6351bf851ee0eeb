/*
 * Delayed step of hiding the panel: it removes the toolbar from layout and stops the content
 * view's running animation.
 */
package com.netease.wb.activity;

import android.view.View;

class HidePanelTask implements Runnable {
    
    final SlidingPanel panel;
    
    HidePanelTask(SlidingPanel panel) {
        this.panel = panel;
    }

	@Override
	public void run() {
		panel.toolbar.setVisibility(View.GONE);
		panel.content.clearAnimation();
	}
}
