/*
 * Builds and launches a share chooser that sends the zipped log to the feedback address. The body
 * holds the app version, the device model and the OS release, and the feedback log provider URI is
 * attached as the stream. A missing log gives a failure toast, and no app able to take the intent
 * gives a separate toast. Any other exception is printed and then shown with the same failure
 * toast.
 */
package com.netease.wb.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import com.netease.config.app.Logger;
import com.netease.location.CommonUtils;
import com.netease.resources.R;
import com.netease.wb.provider.FeedbackLog;

import java.io.File;

class MoreIndexSendLogTask implements Runnable {

	final MoreIndexAacivity activity;
	MoreIndexSendLogTask(MoreIndexAacivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			// canSend becomes true only when the zip is both listed and present on disk, so a
			// single failure toast covers both missing cases.
			boolean canSend = false;
			if (Logger.hasLogFile("netease_weibo_log.zip")) {
				File file = Logger.getLogFile("netease_weibo_log.zip");
				if (file != null && file.exists()) {
					canSend = true;
					// The attachment is the provider URI rather than the file path, so the
					// receiving app reads the log through that provider.
					Uri uri = FeedbackLog.CONTENT_URI;
					Intent intent = new Intent(android.content.Intent.ACTION_SEND);
					intent.setType("application/zip");
					intent.putExtra(android.content.Intent.EXTRA_EMAIL,
							new String[] { "feedback@mail.example" });
					intent.putExtra(android.content.Intent.EXTRA_SUBJECT,
							activity.getString(R.string.back_feed_subject));
					// Each line is a label string, then its value, then a newline; for example,
					// the software version label followed by the version and build text.
					String content = activity.getString(R.string.software_version)
							+ CommonUtils.getVersionAndBuildInfo(activity) + "\n"
							+ activity.getString(R.string.phone_model) + Build.MODEL
							+ "\n" + activity.getString(R.string.sdk_version)
							+ Build.VERSION.RELEASE + "\n";
					intent.putExtra(android.content.Intent.EXTRA_TEXT, content);
					intent.putExtra(Intent.EXTRA_STREAM, uri);
					activity.startActivity(Intent.createChooser(intent,
							activity.getString(R.string.back_feed_log)));
				}
			}
			if (!canSend) {
				Logger.log("to back track error");
				Toast.makeText(activity,
						activity.getString(R.string.getlog_failed), Toast.LENGTH_SHORT)
						.show();
			}
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity,
					activity.getString(R.string.not_available_apps),
					Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			// Any other failure is printed and reported with the failure toast.
			e.printStackTrace();
			Toast.makeText(activity,
					activity.getString(R.string.getlog_failed), Toast.LENGTH_SHORT)
					.show();
		}
	}
}
