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
			// Choices are saved first, so they persist whatever the clearing outcome.
			SettingActivity.saveClearChoices(activity, activity.clearChoices);
			// An earlier progress dialog is dismissed before its reference is replaced, or it
			// would stay on screen.
			if(activity.progressDialog != null){
				activity.progressDialog.dismiss();
			}
			activity.progressDialog = ProgressDialog.show(activity, activity.getResources().getString(R.string.catch_clear), activity.getResources().getString(R.string.catch_clear_prompt), true, true);
			// clearChoices must have at least three entries for these flags.
			CacheClearTask.execute(activity, activity.clearChoices[0],
					activity.clearChoices[1], activity.clearChoices[2], activity.cacheListener);
		}
	}
