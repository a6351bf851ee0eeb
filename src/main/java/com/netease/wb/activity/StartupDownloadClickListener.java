package com.netease.wb.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a new version's download URL in the browser.
 */
class StartupDownloadClickListener implements DialogInterface.OnClickListener {

	final Activity activity;

	private final String url;

	StartupDownloadClickListener(Activity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		activity.startActivity(intent);
	}
}
