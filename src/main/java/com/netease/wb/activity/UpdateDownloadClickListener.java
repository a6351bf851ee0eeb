/*
 * Opens the newer version's URL, saved by UpdateCheckCallback, with an ACTION_VIEW intent started
 * from the settings activity. The download is left to whichever app handles the link.
 */
package com.netease.wb.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class UpdateDownloadClickListener implements DialogInterface.OnClickListener {

	final UpdateCheckCallback callback;

	UpdateDownloadClickListener(UpdateCheckCallback callback) {
		this.callback = callback;
	}

	public void onClick(DialogInterface dialog, int which) {
		Uri uri = Uri.parse(callback.newVersionUrl);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		callback.activity.startActivity(intent);
	}
}
