/*
 * Callback reporting a new index through onIndexChanged.
 */
package com.netease.wb.widget;

public interface IndexCallback {

	public void onIndexChanged(int index);
}
