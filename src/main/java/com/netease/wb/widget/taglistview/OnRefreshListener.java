/*
 * Called as a refresh starts, after the list enters the refreshing state; the refresh ends through
 * onRefreshComplete or TagListView.refreshComplete.
 */
package com.netease.wb.widget.taglistview;

public interface OnRefreshListener {
	
	void onRefresh();
}
