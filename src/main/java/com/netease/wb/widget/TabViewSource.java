package com.netease.wb.widget;

import android.view.View;

/**
 * Gives access to a tab's view; ViewTabContent returns the same view every time.
 */
interface TabViewSource {

	/**
	 * Return a reference to the tab view.
	 */
	public View getView();
}
