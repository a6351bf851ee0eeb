/*
 * Builds and launches a share chooser that sends the zipped app log as feedback, run as a Runnable
 * on behalf of the feedback activity. The send intent carries a fixed recipient, a subject and a
 * text body listing software version, phone model and OS release. The attachment is the feedback
 * log content URI, not the zip file itself. If the log is unavailable or missing on disk, an error
 * is logged and a short toast reports it. A missing target app gets its own toast.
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

class AboutFeedBackSendLogTask implements Runnable{

	final AboutFeedBackActivity activity;
	AboutFeedBackSendLogTask(AboutFeedBackActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		try {
			boolean gotLogFile = false;
			if (Logger.isLogAvailable("netease_weibo_log.zip")) {
				final File f = Logger.getLogFile("netease_weibo_log.zip");
				// The file is only checked for existence here; the attachment below is the
				// provider URI, so f never reaches the intent.
				if (f != null && f.exists()) {
					final Uri uri = FeedbackLog.CONTENT_URI;
					final Intent intent = new Intent(Intent.ACTION_SEND); 
					intent.setType("application/zip"); 
					intent.putExtra(Intent.EXTRA_EMAIL,  new String[] {"feedback@mail.example"});
					intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.back_feed_subject));
					
					//info
					String information="";
					information+=activity.getString(R.string.software_version)+
									CommonUtils.getVersionAndBuildInfo(activity)+"\n";
					information+=activity.getString(R.string.phone_model)+Build.MODEL+"\n";
					information+=activity.getString(R.string.sdk_version)+Build.VERSION.RELEASE+"\n";
					information+=activity.getString(R.string.my_problem);
					intent.putExtra(Intent.EXTRA_TEXT, information); 
					
					intent.putExtra(Intent.EXTRA_STREAM, uri);
					activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.back_feed_log)));
					gotLogFile = true;
				}
			}					
			// gotLogFile stays false when either check above fails, so both cases end in the same
			// toast.
			if (!gotLogFile) { 
				Logger.logError("to back track error");
				Toast.makeText(activity, activity.getString(R.string.getlog_failed), 
						Toast.LENGTH_SHORT).show(); 
			}
		}catch(ActivityNotFoundException e){
			// Reached when startActivity throws because no activity can handle the chooser intent.
			Toast.makeText(activity, activity.getString(R.string.not_available_apps), 
					Toast.LENGTH_SHORT).show(); 
		}catch(Exception e){
			// Any other failure is only printed, and the user sees no message.
			e.printStackTrace();
		}
		
	}

}
