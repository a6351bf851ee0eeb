/*
 * Click handler for one tab that reports its fixed position to the widget's tabFocusListener,
 * flagged as a click.
 */
package com.netease.wb.widget;

import android.view.View;

class TabClickListener implements View.OnClickListener {

	final MyTabWidget widget;

	private final int position;

	TabClickListener(MyTabWidget widget, int position) {
		this.widget = widget;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		widget.tabFocusListener.onTabChanged(position, true /* clicked */);
	}
}
