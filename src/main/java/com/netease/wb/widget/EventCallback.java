/*
 * Callback with one no-argument method, onEvent.
 */
package com.netease.wb.widget;

public interface EventCallback {

	public void onEvent();
}
