/*
 * Contract for anything that can scroll its content back to the top.
 */
package com.netease.wb.activity;

public interface ScrollTarget {
	void scrollToTop();
}
