package com.netease.wb.widget;

import android.view.View;

/**
 * Makes a view that TabHost will display when the user chooses the tab
 * associated with this specification.
 */
public interface ViewFactory {

	/**
	 * Creates a view that will be added to a TabHost.
	 * 
	 * @param tag
	 *            the tag of the tab spec
	 * @return the view that will be added to the TabHost
	 */
	public View createView(String tag);

}
