/*
 * Plain holder pairing a tab's title and tag with its view.
 */
package com.netease.wb.activity;

import android.view.View;

class TabInfo {
	public String title;
	public String tag;
	public View view;

	public TabInfo(String t, String tg, View v) {
		title = t;
		tag = tg;
		view = v;
	}

}
