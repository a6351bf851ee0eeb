/*
 * Tab view source that returns the view it was given.
 */
package com.netease.wb.widget;

import android.view.View;

class ViewTabContent implements TabViewSource {

	final MyTabHost host;

	private final View view;

	ViewTabContent(MyTabHost host, View view) {
		this.host = host;
		this.view = view;
	}

	@Override
	public View getView() {
		return view;
	}
}
