/*
 * Callback delivering two strings together through onPair.
 */
package com.netease.wb.widget;

public interface PairCallback {

	public void onPair(String firstText, String secondText);
}
