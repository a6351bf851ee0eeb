package com.netease.wb.activity;

import com.netease.location.CommonUtils;
import com.netease.resources.R;
import com.netease.wb.blog.BlogApi;
import com.netease.wb.blog.MessageDispatcher;
import com.netease.wb.widget.DialogHelper;

/**
 * Takes the reply to StartupCheckTask. A download URL (one starting with "http") means a newer
 * version exists and the download is offered; any other reply is silent.
 */
class ExitListener extends MessageDispatcher {

	final weiboTabActivity activity;

	ExitListener(weiboTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckUpdate(int requestId, String appUrl) {
		if (requestId != activity.startupCheckId) {
			return;
		}
		activity.startupCheckId = 0;
		BlogApi.getInstance().removeListener(this);
		if (!CommonUtils.isEmpty(appUrl) && appUrl.startsWith("http") && !activity.destroyed) {
			DialogHelper.createAlertDialog(activity).setTitle(R.string.app_name).setMessage(activity.getString(R.string.new_version))
					.setPositiveButton(R.string.download_new, new StartupDownloadClickListener(activity, appUrl))
					.setNegativeButton(R.string.cancel, null).show();
		}
	}

	@Override
	public void onCheckUpdateError(int requestId, int errorCode, String msg) {
		if (requestId == activity.startupCheckId) {
			activity.startupCheckId = 0;
			BlogApi.getInstance().removeListener(this);
		}
	}
}
