/*
 * Declares one no-argument callback, onDismiss, that returns nothing.
 */
package com.netease.wb.widget;

public interface NotificationCallback {
	void onDismiss();
}
