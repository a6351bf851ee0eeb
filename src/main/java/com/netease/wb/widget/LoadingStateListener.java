/*
 * Reports a finished load: true for success, false for failure.
 */
package com.netease.wb.widget;

public interface LoadingStateListener {
	void onLoadingChanged(boolean succeeded);
}
