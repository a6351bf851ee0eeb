/*
 * A tab's content: it supplies the view to display and a refresh hook.
 */
package com.netease.wb.widget;

import android.view.View;

interface TabPage{
	View getView();
	void refresh();
}
