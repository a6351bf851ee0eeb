/*
 * A queued notification job; NotificationBar calls start when the job reaches the front.
 */
package com.netease.wb.widget;

public interface NotificationTask {
	void start();
}
