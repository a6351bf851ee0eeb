/*
 * Callback with one no-argument method, onConfirm, called on confirmation.
 */
package com.netease.wb.widget;

public interface ConfirmCallback {

	public void onConfirm();
}
