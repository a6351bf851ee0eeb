/*
 * Callback that receives a dispatched push's type, content and title.
 */
package com.netease.wb.service;

public interface PushListener {

	void onPush(int type, String content, String title);
	
}
