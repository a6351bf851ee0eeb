package com.netease.wb.activity;

import com.netease.wb.widget.TextCallback;

/**
 * Called after the tab content switched: keeps the tab index, and entering the micro-life tab
 * hides its badge.
 */
class TabChangeListener implements TextCallback {

	final weiboTabActivity activity;

	TabChangeListener(weiboTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onText(String tag) {
		activity.index = activity.getTabHost().getCurrentTab();
		if (weiboTabActivity.TAB_MICROLIFE.equals(tag) && activity.microLifeBadge != null) {
			activity.microLifeBadge.hide();
		}
	}
}
