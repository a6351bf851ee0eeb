/*
 * On confirm, saves the chosen cache items and replaces any open progress dialog with a new one.
 * It then starts CacheClearTask with the first three choices and the activity's progress listener.
 */
package com.netease.wb.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.netease.resources.R;
import com.netease.wb.sync.CacheClearTask;

class ClearCacheConfirmListener implements DialogInterface.OnClickListener {
		final SettingActivity activity;

		ClearCacheConfirmListener(SettingActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			SettingActivity.setClearCacheOptions(activity, activity.clearCacheChecked);
			// Any earlier progress dialog is dismissed first, so only one stays on screen.
			if(activity.progressDialog != null){
				activity.progressDialog.dismiss();
			}
			// The dialog is assigned before the task starts, because the progress listener drops
			// every event while progressDialog is null.
			activity.progressDialog = ProgressDialog.show(activity, activity.getResources().getString(R.string.catch_clear), activity.getResources().getString(R.string.catch_clear_prompt), true, true);
			CacheClearTask.execute(activity, activity.clearCacheChecked[0],
					activity.clearCacheChecked[1], activity.clearCacheChecked[2], activity.cacheProgressListener);
		}
	}
