package com.netease.wb.widget;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A tab whose content is an activity of the host's LocalActivityManager, started (or brought back)
 * under the tab's tag each time the tab is shown; refresh hides its window.
 */
class DailyHotClickHandler implements TabPage {

	final MyTabHost host;

	private final String tag;

	private Intent intent;

	private View view;

	DailyHotClickHandler(MyTabHost host, String tag, Intent intent) {
		this.host = host;
		this.tag = tag;
		this.intent = intent;
	}

	@Override
	public View getView() {
		final Window window = host.activityManager.startActivity(tag, intent);
		final View windowView = window != null ? window.getDecorView() : null;
		// A restarted activity has a new window; its old decor view leaves the content area.
		if (view != windowView && view != null && view.getParent() != null) {
			host.tabContent.removeView(view);
		}
		view = windowView;
		if (view != null) {
			view.setVisibility(View.VISIBLE);
			view.setFocusableInTouchMode(true);
			((ViewGroup) view).setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
		}
		return view;
	}

	@Override
	public void refresh() {
		if (view != null) {
			view.setVisibility(View.GONE);
		}
	}
}
