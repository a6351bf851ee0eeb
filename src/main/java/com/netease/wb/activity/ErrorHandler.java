/*
 * Shows a dialog when sending an item fails and, when a retry makes sense, offers to resend or to
 * keep the item for later. The held tweet supplies the message text. With no tweet, or with a
 * status code in the fixed non-retry set, the dialog shows only the server error text and a
 * dismiss button. The package-level helpers copy a local image into the SD-card cache, store the
 * tweet as JSON by type in MessageProvider, and show a first-time dialog or a toast. The dialog
 * listeners built in showError each receive this instance.
 */
package com.netease.wb.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.netease.comment.ErrorInfo;
import com.netease.comment.Tweet;
import com.netease.location.CommonUtils;
import com.netease.resources.R;
import com.netease.wb.image.ImageManager;
import com.netease.wb.provider.MessageProvider;
import com.netease.wb.widget.DialogHelper;

import java.io.File;

public class ErrorHandler {
	Context context;
	private DialogInterface.OnClickListener resendListener = null;
	private Tweet tweet;

	/**
	 * Points tweet.imageUrl at a copy in the SD-card cache, or clears it when the source file is
	 * missing or the copy fails. The cache name is the current millisecond time followed by at
	 * most the last six characters of the original name, so photo.jpg keeps to.jpg after the
	 * timestamp.
	 */
	final void copyImageToCache() {
		if (tweet != null) {
			if (tweet.imageUrl != null
					&& !TextUtils.isEmpty(tweet.imageUrl)) {
				File imageFile = new File(tweet.imageUrl);
				if (!imageFile.exists()) {
					tweet.imageUrl = null;
				} else {
					String name = imageFile.getName();
					if (name.length() > 6) {
						name = name.substring(name.length() - 6, name.length());
					}
					String desPath = ImageManager.getSdCardCachePath()
							+ System.currentTimeMillis() + name;
					File desFile = new File(desPath);
					// A target that already exists with this name is reused without copying.
					if (!desFile.exists()) {
						if (CommonUtils.copyFile(imageFile, desFile) == true) {
							tweet.imageUrl = desPath;
						} else {
							tweet.imageUrl = null;
						}
					} else {
						tweet.imageUrl = desPath;
					}
				}
			}
		}
	}

	/**
	 * Stores the tweet's JSON under its type through MessageProvider, and each type from 1 to 5
	 * picks its own serializer. Any other type reaches insert with json still empty.
	 */
	final void saveToWaitForSend() {
		if (tweet != null) {
			String json = "";
			switch (tweet.type) {
			case 1:
				json = tweet.toJson();
				break;
			case 2:
				json = tweet.toCommentJson();
				break;
			case 3:
				json = tweet.toRetweetJson();
				break;
			case 4:
				json = tweet.toRetweetJsonDefault();
				break;
			case 5:
				json = tweet.toSimpleRetweetJson();
				break;
			default:
			}

			MessageProvider.insert(context, tweet.type, json);

		}
	}

	/**
	 * Whether the tip dialog or the short toast appears is decided by
	 * SettingActivity.isFirstWaitForSendTip.
	 */
	final void showWaitForSendTip() {
		if (SettingActivity.isFirstWaitForSendTip(context)) {
			DialogHelper
					.createAlertDialog(context)
					.setTitle(R.string.prompt)
					.setMessage(R.string.wait_for_send_first_tip)
					.setNeutralButton(R.string.sure, null).show();
		} else {
			Toast.makeText(context, R.string.save_to_wait_for_send_tip,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Without a tweet, showError always takes the message-only branch until setTweet supplies one.
	 */
	public ErrorHandler(Context context) {
		this(context, null);
	}

	public ErrorHandler(Context context, Tweet tweet) {
		this.context = context;
		this.tweet = tweet;
	}

	/**
	 * Builds and shows the failure dialog for statusCode. The preview keeps five characters plus
	 * an ellipsis, so "Hello world" becomes "Hello...". Empty text falls back to the retweet or
	 * share-picture label, chosen by isFast.
	 */
	public void showError(int statusCode) {

		// For these error codes resending would fail again, so only the message is shown
		boolean isDebakled = ((statusCode != 40317)
				&& (statusCode != 40324)
				&& (statusCode != 40402)
				&& (statusCode != 40306)
				&& (statusCode != 40328));

		// Stays empty for non-retry codes or when the tweet or its text is null.
		String content = "";
		if (isDebakled) {
			if (tweet != null) {
				if (tweet.content != null) {
					if (tweet.content.length() > 5) {
						content = tweet.content.substring(0, 5) + "...";
					} else if (tweet.content.length() == 0) {
						if (tweet.isFast) {
							content = context.getString(R.string.retweet);
						} else {
							content = context.getString(R.string.share_picture);
						}
					} else {
						content = tweet.content;
					}
				}
			}
		}

		AlertDialog.Builder alert = DialogHelper
				.createAlertDialog(context);

		alert.setTitle(R.string.prompt);
		String msg = "";
		// This is the retry branch, where tweet.type picks the message template. An unknown type
		// gives an empty message but still gets both buttons.
		if (isDebakled && tweet != null) {
			switch (tweet.type) {
			case 1:
				msg = String.format(
						context.getString(R.string.send_blog_failed_content),
						content);
				break;
			case 2:
				msg = String.format(
						context.getString(R.string.retweet_blog_failed_content),
						content);
				break;
			case 3:
				msg = String
						.format(context
								.getString(R.string.comment_blog_failed_content),
								content);
				break;
			case 4:
				msg = String
						.format(context
								.getString(R.string.reply_blog_failed_content),
								content);
				break;
			case 5:
				msg = String
						.format(context
								.getString(R.string.add_building_failed_content),
								content);
				break;
			default:
				msg = "";
			}

			// A listener given through setResendListener takes precedence. The default is created
			// once and reused on later calls.
			if (resendListener == null) {
				resendListener = new WeiboDialogDismissListener(this);
			}
			alert.setPositiveButton(R.string.resend, resendListener);

			alert.setNegativeButton(R.string.wait_for_send,
					new WeiboDialogRefreshListener(this));
		} else {
			// For a non-retry code or a missing tweet, the dialog shows only the server error text
			// with an acknowledge button.
			msg = ErrorInfo.getErrorMessage(statusCode);
			alert.setNegativeButton(R.string.i_know,
					new WeiboDialogHideListener(this));
		}
		alert.setMessage(msg);

		// Cancelling, for example with the back key, goes to its own listener rather than to
		// either button.
		alert.setOnCancelListener(new WeiboDialogCancelListener(this));
		alert.show();
	}

	/**
	 * Must be called before showError to take effect, because showError creates the default only
	 * while this field is null.
	 */
	public void setResendListener(DialogInterface.OnClickListener listener) {
		this.resendListener = listener;
	}

	/**
	 * Later showError and helper calls use this tweet, and a cached resend listener is kept.
	 */
	public void setTweet(Tweet tweet) {
		this.tweet = tweet;
	}

}
