/*
 * Listener with separate start, stop and reset notifications.
 */
package com.netease.wb.widget;

public interface StateListener {

	public void onStart();

	public void onStop();

	public void onReset();
}
