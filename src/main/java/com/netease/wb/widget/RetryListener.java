/*
 * A single no-argument callback asking the owner to try again.
 */
package com.netease.wb.widget;

public interface RetryListener {
	void onRetry();
}
