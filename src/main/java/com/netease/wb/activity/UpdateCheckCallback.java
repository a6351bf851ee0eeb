/*
 * Handles the reply to a version check started by SettingActivity. A reply counts only when its id
 * equals updateRequestId. It then resets that id to 0 and removes the activity's messageDispatcher
 * from BlogApi. Errors show the server message. A usable URL opens a dialog whose download button
 * reads newVersionUrl.
 */
package com.netease.wb.activity;

import android.widget.Toast;

import com.netease.location.CommonUtils;
import com.netease.resources.R;
import com.netease.wb.blog.BlogApi;
import com.netease.wb.blog.MessageDispatcher;
import com.netease.wb.widget.DialogHelper;

class UpdateCheckCallback extends MessageDispatcher {

	final SettingActivity activity;

	UpdateCheckCallback(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckUpdateError(int requestId, int errorCode, String msg) {
		if (activity.updateRequestId == requestId) {
			activity.updateRequestId = 0;
			BlogApi.getInstance().removeListener(activity.messageDispatcher);
			Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onCheckUpdate(int requestId, String appUrl) {
		if (activity.updateRequestId == requestId) {
			activity.updateRequestId = 0;
			BlogApi.getInstance().removeListener(activity.messageDispatcher);
			if (CommonUtils.isEmpty(appUrl) || !appUrl.startsWith("http")) {
				Toast.makeText(activity, R.string.check_new_version_no, Toast.LENGTH_LONG).show();
			} else {
				// Stored before the dialog is shown, so the download listener never sees it unset.
				this.newVersionUrl = appUrl;
				showUpdateDialog();
			}
		}
	}

	private void showUpdateDialog() {
		DialogHelper.createAlertDialog(activity).setTitle(R.string.app_name).setMessage(activity.getString(R.string.new_version))
				.setPositiveButton(R.string.download_new, new UpdateDownloadClickListener(this))
				.setNegativeButton(R.string.cancel, new UpdateCancelClickListener(this)).show();
	}

	String newVersionUrl;

}
