/*
 * Callback with one no-argument method, onDone, for signalling completion.
 */
package com.netease.wb.widget;

public interface Callback {

	public void onDone();
}
