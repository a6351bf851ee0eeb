/*
 * Tab page whose view a ViewFactory creates from the tab text on the first getView and which is
 * reused afterwards. getView shows the view, and refresh makes it invisible while it keeps its
 * layout space.
 */
package com.netease.wb.widget;

import android.view.View;

class LazyTabContent implements TabPage {

	final MyTabHost host;

	private final CharSequence text;

	private ViewFactory factory;

	private View view;

	public LazyTabContent(MyTabHost tabHost2, CharSequence tag,
			ViewFactory viewFactory) {
		this.host = tabHost2;
		this.text = tag;
		this.factory = viewFactory;
	}

	@Override
	public View getView() {
		if (view == null) {
			view = factory.createView(text.toString());
		}
		view.setVisibility(View.VISIBLE);
		return view;
	}

	@Override
	public void refresh() {
		view.setVisibility(View.INVISIBLE);
	}
}
