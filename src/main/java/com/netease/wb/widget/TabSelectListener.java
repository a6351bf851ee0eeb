package com.netease.wb.widget;

import android.view.View;

/**
 * Applies tab selections from the tab bar to the host.
 */
class TabSelectListener implements TabSelectListener2 {

	final MyTabHost host;

	TabSelectListener(MyTabHost myTabHost) {
		host = myTabHost;
	}

	/**
	 * This callback will be invoked when the current tab is changed by the
	 * user.
	 * 
	 * @param tabIndex
	 *            the index of the newly selected tab.
	 * @param clicked
	 *            whether the selection changed due to a touch-click or a
	 *            navigation key press.
	 */
	@Override
	public void onTabChanged(int tabIndex, boolean clicked) {
		// Reselecting the current tab still notifies the tab-change listener before setCurrentTab
		// runs.
		if(tabIndex==host.currentTab)
			host.notifyTabChangeListener();
		
		host.setCurrentTab(tabIndex);
		if (clicked) {
			host.tabContent.requestFocus(View.FOCUS_FORWARD);
		}
	}
}
