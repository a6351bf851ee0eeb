/*
 * Turns progress codes from the cache clearing task into updates of the activity's progress
 * dialog. Codes 1 and 4 store totals, which codes 2 and 5 then show as value/total. Code 7 shows a
 * database message. Codes 10, 11 and 12 dismiss the dialog, clear the activity's reference and
 * show a success, cancel or failure toast. Other codes are ignored.
 */
package com.netease.wb.activity;

import android.widget.Toast;

import com.netease.resources.R;
import com.netease.wb.sync.CacheProgressListener;

class ClearCacheProgressListener implements
			CacheProgressListener {

		final SettingActivity activity;

		ClearCacheProgressListener(SettingActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onProgress(int what, int value) {
			// Before a dialog is shown, or once a closing code has nulled it, every later event is
			// dropped.
			if (activity.progressDialog == null) {
				return;
			}
			switch (what) {
			case 1:
				maxProfileCount = value;
				break;
			case 2:
				// For example, a total of 40 and a value of 3 give "3/40". If code 2 comes before
				// code 1, the total reads 0.
				String profile = activity.getResources().getString(R.string.clear_profile,
						value + "/" + maxProfileCount);
				activity.progressDialog.setMessage(profile);
				break;
			case 4:
				maxImageCount = value;
				break;
			case 5:
				String image = activity.getResources().getString(R.string.clear_image,
						value + "/" + maxImageCount);
				activity.progressDialog.setMessage(image);
				break;
			case 7:
				String databases = activity.getResources().getString(R.string.compress_database);
				activity.progressDialog.setMessage(databases);
				break;
			case 10:
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
				Toast.makeText(activity, R.string.clear_catch_ok,
						Toast.LENGTH_SHORT).show();
				break;
			case 11:
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
				Toast.makeText(activity,
						R.string.clear_catch_cancle, Toast.LENGTH_SHORT).show();
				break;
			case 12:
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
				Toast.makeText(activity,
						"清除缓存失败", Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		}

		int maxImageCount;
		int maxProfileCount;
	}
