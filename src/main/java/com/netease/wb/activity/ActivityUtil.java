/*
 * Static helpers shared by activities: finding a file path for a content or file Uri, starting the
 * image-pick, camera, SMS and share intents, copying text to the clipboard, and showing a
 * short-lived popup. The popup lives in the package-visible static popupWindow, which
 * PopupAnimationListener, DismissPopupTask and PopupDismissListener also read or clear. Each
 * showPopup call dismisses any earlier popup first. Camera availability is probed once and cached
 * in cameraState.
 */
package com.netease.wb.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.netease.config.app.Logger;
import com.netease.resources.R;
import com.netease.wb.image.DensityUtils;
import com.netease.wb.provider.PhotoCapture;

public class ActivityUtil {
	
	/**
	 * Current popup, or null once PopupDismissListener has cleared it on dismiss. It is UI state
	 * shared across the package.
	 */
	static PopupWindow popupWindow;
	
	private static final int CAMERA_UNKNOWN = 0;

	private static final int CAMERA_UNAVAILABLE = -1;

	private static final int CAMERA_AVAILABLE = 1;
	
	/**
	 * Starts as CAMERA_UNKNOWN. The first isCameraAvailable call sets it to AVAILABLE or
	 * UNAVAILABLE, and nothing here resets it, so later calls skip the probe.
	 */
	private static int cameraState = CAMERA_UNKNOWN;
	
	/**
	 * For a content Uri it reads the MediaStore DATA column of the first row. Returns null for any
	 * other scheme, and for a content Uri whose query gives no cursor or no rows.
	 */
	public static String getPathFromUri(final Context context, final Uri uri) {
		String path = null;
		String scheme = uri.getScheme();
		if ("content".equals(scheme)) {
			String[] pro = { MediaStore.Images.Media.DATA };
			Cursor cursor = context.getContentResolver().query(uri, pro, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				path = cursor.getString(0);

			}
			// Closed whether or not a row was found, so the cursor is released on both paths.
			if (cursor != null) {
				cursor.close();
			}
		} else if ("file".equals(scheme)) {
			path = uri.getPath();
		}

		return path;
	}

	public static void pickImage(final Activity act, final int requestCode) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		act.startActivityForResult(intent, requestCode);
	}

	/**
	 * Dismisses any earlier popup and wraps popView in a horizontal layout 50 pixels high. It
	 * shows that layout near anchor, then plays fade_out_up on popView. When the animation ends,
	 * PopupAnimationListener posts a DismissPopupTask, so the popup hides itself without any
	 * caller action.
	 */
	public static void showPopup(Context context, View popView, View anchor) {
		if(popupWindow != null) {
			popupWindow.dismiss();
		}

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.BOTTOM);
		layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 50));
		layout.addView(popView);

		popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, 50);
		popupWindow.setOnDismissListener(new PopupDismissListener());
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.fade_out_up);
		// Not touchable and not focusable, so the popup does not take taps or focus from the
		// window beneath it.
		popupWindow.setTouchable(false);
		popupWindow.setFocusable(false);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		int[] position = new int[2];
		anchor.getLocationInWindow(position);
		// context must be an Activity. x is the anchor's left edge plus DensityUtils.dipToPx(20); y
		// is 30 pixels above the anchor's top.
		popupWindow.showAtLocation(((Activity)context).getWindow().getDecorView(), Gravity.NO_GRAVITY, position[0]+ DensityUtils.dipToPx(context, 20.0F), position[1]- 30);
		// The listener is attached before startAnimation so that its onAnimationEnd fires for this
		// run.
		animation.setAnimationListener(new PopupAnimationListener());
		popView.startAnimation(animation);
	}
	
	/**
	 * Uses the text-only ClipboardManager, replacing whatever was on the clipboard, then confirms
	 * with a short copy_success toast.
	 */
	public static void copyText(Context context,String content){
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
	     clipboard.setText(content);
	     Toast.makeText(context, R.string.copy_success, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * The first call opens the camera and releases it at once. A null return or any exception
	 * counts as unavailable, and the state is logged. Because the result is cached, a camera that
	 * fails the first probe is reported unavailable on every later call.
	 */
	public static boolean isCameraAvailable() {
        boolean vRet;
        if(cameraState != CAMERA_UNKNOWN) {
            vRet = (CAMERA_AVAILABLE == cameraState);
        } else {
            try {
                Camera vCameraDevice = Camera.open();
                if(vCameraDevice != null) {
                    cameraState = CAMERA_AVAILABLE;
                    vCameraDevice.release();
                } else {
                    cameraState = CAMERA_UNAVAILABLE;
                }
            } catch (Exception e) {
                cameraState = CAMERA_UNAVAILABLE;
                e.printStackTrace();
            }
            Logger.log("ActivityUtil", "vCameraDevice is:" + cameraState);
            vRet = (CAMERA_AVAILABLE == cameraState);
        }
        
        return vRet;
	}
	
	/**
	 * Starts the camera without EXTRA_OUTPUT, so the result comes back in the returned intent.
	 * ActivityNotFoundException is not caught here, unlike in captureImageToOutput.
	 */
	public static void captureImage(final Activity act, final int requestCode) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		act.startActivityForResult(intent, requestCode);
	}
	
	/**
	 * smsto: with no number opens the SMS composer with content prefilled as sms_body and the
	 * recipient left for the user to pick.
	 */
	public static void sendSms(final Context context, String content) {
		Uri uri = Uri.parse("smsto:");
		Intent it = new Intent(Intent.ACTION_SENDTO, uri);
		it.putExtra("sms_body", content);
		context.startActivity(it);
	}
	
	/**
	 * Asks the camera app to write the photo to PhotoCapture.CONTENT_URI. If no app handles the
	 * capture intent, a long no_camera toast is shown instead of the exception propagating.
	 */
	public static void captureImageToOutput(Activity activity, int reqCode) {
        Intent vIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        vIntent.putExtra(MediaStore.EXTRA_OUTPUT, PhotoCapture.CONTENT_URI);
        try {
            activity.startActivityForResult(vIntent, reqCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.no_camera, Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }
	
	/**
	 * Wraps an ACTION_SEND text intent in a chooser titled with blog_share, so the user picks the
	 * target app each time.
	 */
	public static void shareText(Context context, String content) {
		final Intent intent = new Intent(Intent.ACTION_SEND);
		final String title = context.getString(R.string.blog_share);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, content);
		context.startActivity(Intent.createChooser(intent, title));
	}

}
