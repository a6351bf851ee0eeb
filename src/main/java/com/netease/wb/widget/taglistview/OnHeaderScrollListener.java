package com.netease.wb.widget.taglistview;

/**
 * Group 0, false, true and zero bottom and height are sent while the refresh header is in use.
 * TagListView hides its pinned header on that report.
 */
public interface OnHeaderScrollListener {

	/**
	 * @param firstVisibleGroup
	 *            first visible group position
	 * @param nextPositionIsGroup
	 *            the next position is a group or not.
	 * @param firstVisibleItemIsGroup
	 *            first visible item is group item or not.
	 * @param firstChildBottom
	 *            the first child bottom of the listview
	 * @param firstChildTop
	 *            the first child top of the listview
	 * @param secondChildHeight
	 *            the second child height of the listview
	 * 
	 */
	void onHeaderScroll(MutilGroupExpandableListView view,
			int firstVisibleGroup, boolean nextPositionIsGroup,
			boolean firstVisibleItemIsGroup, int firstChildBottom,
			int firstChildTop, int secondChildHeight);
}
