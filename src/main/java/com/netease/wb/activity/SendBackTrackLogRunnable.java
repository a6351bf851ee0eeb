/*
 * Offers the zipped app log for sending through a share chooser. It only proceeds when the logger
 * both reports the zip file and the file exists on disk; it then builds an ACTION_SEND intent with
 * a subject, a body of app version, device model and OS release, and the feedback provider's
 * content URI as the attachment. A missing file shows a failure toast, a missing handler shows a
 * different toast, and any other exception is only printed.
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

class SendBackTrackLogRunnable implements Runnable {

    SendBackTrackLogRunnable(ActivityBase activity) {
        this.activity = activity;
    }

    final ActivityBase activity;

    @Override
    public void run() {
        try {
            // Stays false unless both checks below pass, and that alone decides whether the
            // failure toast is shown.
            boolean fExists = false;
            if (Logger.hasFile("netease_weibo_log.zip")) {
                File zipFile = Logger.getFile("netease_weibo_log.zip");
                if (zipFile != null && zipFile.exists()) {
                    fExists = true;

                    // The attachment is the provider's content URI, not a URI built from zipFile;
                    // the file check only decides whether anything is sent.
                    Uri uri = FeedbackLog.CONTENT_URI;
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("application/zip");
                    intent.putExtra(Intent.EXTRA_EMAIL,
                            new String[]{"feedback@mail.example"});
                    intent.putExtra(Intent.EXTRA_SUBJECT,
                            activity.getString(R.string.back_feed_subject));

                    // Body has three lines, each a localized label followed by its value: app
                    // version and build, device model, and OS release.
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(activity.getString(R.string.software_version));
                    stringBuilder.append(CommonUtils.getVersionAndBuildInfo(activity));
                    stringBuilder.append("\n");
                    stringBuilder.append(activity.getString(R.string.phone_model));
                    stringBuilder.append(android.os.Build.MODEL).append("\n");
                    stringBuilder.append(activity.getString(R.string.sdk_version));
                    stringBuilder.append(android.os.Build.VERSION.RELEASE).append("\n");

                    intent.putExtra(Intent.EXTRA_TEXT, stringBuilder.toString());
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    // The chooser title comes from a string resource; if startActivity throws
                    // ActivityNotFoundException, the first catch below shows a toast.
                    activity.startActivity(Intent.createChooser(
                            intent, activity.getString(R.string.back_feed_log)));
                }
            }
            if (!fExists) {
                Logger.log(("to back track error"));
                Toast.makeText(activity, activity.getString(R.string.getlog_failed), Toast.LENGTH_SHORT).show();
            }
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(activity, activity.getString(R.string.not_available_apps), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
