package com.netease.wb.widget;

/**
 * TabClickListener always passes true for displayTip.
 */
interface TabSelectListener2 {

	/**
	 * Called when the tab selection changes.
	 * 
	 * @param tabIndex
	 *            The index of the selected tab
	 * @param displayTip
	 *            true when the tab was clicked by the user
	 */
	public void onTabChanged(int tabIndex, boolean displayTip);
}
