/*
 * Reloads a widget service's timeline cursor whenever observed content changes. The old cursor is
 * detached and closed, a fresh timeline query replaces it, and the service's timeline observer is
 * registered on the new cursor. The service is then told to show its first entry.
 */
package com.netease.wb.service;

import android.database.ContentObserver;
import android.os.Handler;

import com.netease.wb.provider.MessageProvider;

class WeiboDataObserver extends ContentObserver {
	final WeiboWidgetService widgetService;
	public WeiboDataObserver(WeiboWidgetService widgetService) {
		// new Handler() binds to the constructing thread's Looper, so onChange runs on that
		// thread.
		super(new Handler());
		this.widgetService=widgetService;
	}

	@Override
	public boolean deliverSelfNotifications() {
		return true;
	}
	@Override
	public void onChange(boolean selfChange) {
		if(widgetService.timelineCursor!=null&&!widgetService.timelineCursor.isClosed()){
			widgetService.timelineCursor.unregisterContentObserver(widgetService.timelineObserver);
			widgetService.timelineCursor.close();
		}
		widgetService.timelineCursor=MessageProvider.queryMessages(widgetService, MessageProvider.TYPE_TIMELINE,null,WeiboWidgetService.SELECTION);
		if(widgetService.timelineCursor!=null){
			widgetService.timelineCursor.registerContentObserver(widgetService.timelineObserver);
		}
		widgetService.showFirst();
	}
}
