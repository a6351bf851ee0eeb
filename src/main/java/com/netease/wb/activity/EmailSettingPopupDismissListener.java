/*
 * On popup dismissal, sets the activity's popup window and popup list view references to null;
 * both are reset only when the window reference was still set.
 */
package com.netease.wb.activity;

import android.widget.PopupWindow;

/**
 * 处理弹出窗口的dismiss
 */
class EmailSettingPopupDismissListener implements PopupWindow.OnDismissListener {
	final EmailAssistantSettingActivity settingActivity;

	EmailSettingPopupDismissListener(EmailAssistantSettingActivity settingActivity) {
		this.settingActivity = settingActivity;
	}

	@Override
	public void onDismiss() {
		if (settingActivity.popupWindow != null) {
			settingActivity.popupWindow = null;
			settingActivity.popupListView = null;
		}
	}
}
