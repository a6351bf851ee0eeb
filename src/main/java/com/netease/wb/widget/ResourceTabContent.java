/*
 * Tab page backed by an existing view, found by id in the host's tabContent; an unknown id throws
 * at construction. The view starts GONE, getView shows it, and refresh hides it again.
 */
package com.netease.wb.widget;

import android.view.View;

class ResourceTabContent implements TabPage {

	final MyTabHost host;

	private final View view;

	ResourceTabContent(MyTabHost host, int id) {
		this.host = host;
		view = host.tabContent.findViewById(id);
		if (view == null) {
			throw new RuntimeException(
					"Could not create tab content because " + "could not find view with id " + id);
		}
		view.setVisibility(View.GONE);
	}

	@Override
	public View getView() {
		view.setVisibility(View.VISIBLE);
		return view;
	}

	@Override
	public void refresh() {
		view.setVisibility(View.GONE);
	}
}
