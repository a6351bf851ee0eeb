/*
 * Shows the user's nickname, description and profile image, and offers ways to change each one and
 * the password. onCreate reads the values passed by start(), skins the views and calls
 * showUserInfo. It also registers profileListener with BlogApi, which onDestroy removes. The image
 * path runs from gallery or camera, through onActivityResult into a scaled decode, then to the
 * crop activity, and from the crop result to uploadProfileImage, which shrinks, saves and sends
 * the bitmap. Taps on the nickname or description open EditCertainInfoActivity in the matching
 * mode.
 */
package com.netease.wb.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.location.CommonUtils;
import com.netease.resources.R;
import com.netease.wb.blog.BlogApi;
import com.netease.wb.blog.MessageDispatcher;
import com.netease.wb.cropimage.ActivityCropImage;
import com.netease.wb.image.DensityUtils;
import com.netease.wb.image.ImageManager;
import com.netease.wb.provider.PhotoCapture;
import com.netease.wb.skin.SkinManager;

/**
 * 设定用户昵称、描述、头像
 * 
 */
public class EditUserInfoActivity extends ActivityBase implements View.OnClickListener {

	/**
	 * Keys shared by start() and onCreate; an empty value is never written, so the matching field
	 * reads back as null.
	 */
	private static final String EXTRA_USER_NAME = "user_name";
	private static final String EXTRA_USER_ID = "user_id";
	private static final String EXTRA_USER_SCREEN_NAME = "user_screen_name";
	private static final String EXTRA_IMAGE_URL = "image_url";
	private static final String EXTRA_USER_DESCRIPTION = "user_description";
	/**
	 * Package-private, so image or request callbacks in the same package can reach it.
	 */
	ImageView profileImage;
	private TextView oldImageView;
	private TextView newImageView;
	private TextView profileText;
	private TextView nicknameText;
	private TextView descriptionText;
	TextView nicknameEdit;
	TextView descriptionEdit;
	private TextView modifyPasswordView;
	private LinearLayout descriptionLayout;
	/**
	 * Maximum width and height in pixels, used both when decoding picked or captured images and
	 * before uploading.
	 */
	private final int maxImageSize = 256;

	/**
	 * Id returned by sendTextContent for the latest profile image upload.
	 */
	int uploadRequestId;

	public static void start(Context context, String name, String id, String screenName, String imageUrl, String description) {
		Intent intent = new Intent(context, EditUserInfoActivity.class);
		if (!CommonUtils.isEmpty(name)) {
			intent.putExtra(EXTRA_USER_NAME, name);
		}
		if (!CommonUtils.isEmpty(id)) {
			intent.putExtra(EXTRA_USER_ID, id);
		}
		if (!CommonUtils.isEmpty(screenName)) {
			intent.putExtra(EXTRA_USER_SCREEN_NAME, screenName);
		}
		if (!CommonUtils.isEmpty(imageUrl)) {
			intent.putExtra(EXTRA_IMAGE_URL, imageUrl);
		}
		if (!CommonUtils.isEmpty(description)) {
			intent.putExtra(EXTRA_USER_DESCRIPTION, description);
		}
		context.startActivity(intent);
	}

	/**
	 * Filled from the Intent in onCreate; a field stays null when start() received an empty value.
	 */
	String userName = null;
	String userId = null;
	private String screenName = null;
	String imageUrl = null;
	String description = null;

	private String savedUserName;
	private String savedDescription;

	/**
	 * Request codes that onActivityResult uses to tell gallery, camera and crop results apart.
	 */
	private final int REQUEST_GALLERY = 100;
	private final int REQUEST_CAPTURE = 101;
	private final int REQUEST_CROP = 102;

	private MessageDispatcher profileListener = new EditUserInfoCallback(this);

	/**
	 * The crop activity reports back through onActivityResult with REQUEST_CROP, and its bitmap
	 * then goes to uploadProfileImage.
	 */
	private void cropProfileImage(Bitmap image) {
		ActivityCropImage.start(this, REQUEST_CROP, image, true);
	}

	/**
	 * A null image does nothing. If either side is larger than 256, the bitmap is scaled to fit
	 * 256x256; for example, a 400x300 image is scaled down. The original is recycled only when
	 * scaling returns a new bitmap, so the old one is never recycled without a replacement.
	 */
	private void uploadProfileImage(Bitmap image) {
		if (image != null) {
			int w = image.getWidth();
			int h = image.getHeight();
			if (w > maxImageSize || h > maxImageSize) {
				Bitmap newImage = DensityUtils.scaleBitmap(image, maxImageSize, maxImageSize);
				if (newImage != null) {
					image.recycle();
					image = newImage;
				}
			}

			// Every upload writes to the same cache file. If saving fails, saveTo becomes null and
			// that null path is still passed to sendTextContent. The bitmap is recycled right
			// after saving, so it must not be used after this point.
			String saveTo = getCacheDir().getPath() + "/profile_tobeupdate.png";
			if (!DensityUtils.saveBitmap(image, saveTo, Bitmap.CompressFormat.PNG)) {
				saveTo = null;
			}
			image.recycle();

			// Progress is shown before the request is sent, and the upload is tracked through
			// uploadRequestId.
			showProgress(getString(R.string.profile_image_uploading));
			uploadRequestId = BlogApi.getInstance().sendTextContent(saveTo);
		}
	}

	/**
	 * Fills only the fields that have values. The profile image is fetched asynchronously through
	 * ImageManager, and the result is delivered to EditUserInfoImageCallback.
	 */
	final void showUserInfo() {
		if (!CommonUtils.isEmpty(userName)) {
			nicknameEdit.setText(userName);
		}
		if (!CommonUtils.isEmpty(description)) {
			descriptionEdit.setText(description);
		}
		if (!CommonUtils.isEmpty(imageUrl)) {
			EditUserInfoImageCallback profileCallback = new EditUserInfoImageCallback(this);
			ImageManager.getInstance(this).fetchProfile(null, imageUrl, profileCallback);
		}
	}

	/**
	 * Re-applies the skin drawables and colours that onCreate sets on these views. A skinned view
	 * added in onCreate would need the same call here to follow skin changes.
	 */
	@Override
	public void onSkinChanged(int msg) {
		super.onSkinChanged(msg);
		modifyPasswordView.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.scale_btn_selector));
		descriptionLayout.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.userinfo_description_bg));
		oldImageView.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.small_btn_selector));
		newImageView.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.small_btn_selector));
		nicknameEdit.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.userinfo_bg_selector));
		descriptionEdit.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.userinfo_bg_selector));
		oldImageView.setTextColor(SkinManager.getSkinColorStateList(this, R.color.button_text));
		newImageView.setTextColor(SkinManager.getSkinColorStateList(this, R.color.button_text));
		profileText.setTextColor(SkinManager.getSkinColorStateList(this, R.color.text_edit_userinfo));
		nicknameText.setTextColor(SkinManager.getSkinColorStateList(this, R.color.text_edit_userinfo));
		descriptionText.setTextColor(SkinManager.getSkinColorStateList(this, R.color.text_edit_userinfo));
		descriptionEdit.setTextColor(SkinManager.getSkinColorStateList(this, R.color.edit_edit_userinfo));
		nicknameEdit.setTextColor(SkinManager.getSkinColorStateList(this, R.color.edit_edit_userinfo));
	}

	/**
	 * Only RESULT_OK is handled; a cancelled or failed result is ignored for every request code,
	 * including ones passed to super.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_GALLERY) {
				Uri uri = data.getData();
				Bitmap image = DensityUtils.decodeUriScaled(this, uri, maxImageSize, maxImageSize);
				cropProfileImage(image);
			} else if (requestCode == REQUEST_CAPTURE) {
				// The captured file's path is read from the first row of the PhotoCapture
				// provider. The cursor is closed whether or not a row existed, and a failed decode
				// skips the crop step.
				Cursor cursor = getContentResolver().query(PhotoCapture.CONTENT_URI, null, null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					String fn = cursor.getString(cursor.getColumnIndex(PhotoCapture.PATH));
					Bitmap image = DensityUtils.decodeFileScaled(fn, maxImageSize, maxImageSize);
					if (image != null) {
						cropProfileImage(image);
					}
				}
				if (cursor != null) {
					cursor.close();
				}
			} else if (requestCode == REQUEST_CROP) {
				// The crop activity returns the cropped bitmap as the "data" parcelable extra.
				Bundle extras = data.getExtras();
				Bitmap photo = (Bitmap) extras.getParcelable("data");
				uploadProfileImage(photo);
			} else {
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	public void onClick(View v) {
		// Both editor entries pass the current userName and description; only the type constant
		// decides which field EditCertainInfoActivity shows.
		switch (v.getId()) {
			case R.id.old_img:
				ActivityUtil.pickImage(this, REQUEST_GALLERY);
				break;
			case R.id.new_img:
				// When no camera is available, a long toast is shown instead of starting capture.
				if (ActivityUtil.isCameraAvailable()) {
					ActivityUtil.captureImageToOutput(this, REQUEST_CAPTURE);
				} else {
					Toast.makeText(this, R.string.no_camera, Toast.LENGTH_LONG).show();
				}
				break;
			case R.id.nickname_edit:
				EditCertainInfoActivity.start(this, userName, description, EditCertainInfoActivity.TYPE_NICKNAME);
				break;
			case R.id.description_edit:
				EditCertainInfoActivity.start(this, userName, description, EditCertainInfoActivity.TYPE_DESCRIPTION);
				break;
			case R.id.modify_password:
				ModifyPassWord.start(this);
				break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_info_edit);
		getContentLayout().setBackgroundColor(SkinManager.getSkinColor(this, R.color.bg));

		Intent intent = getIntent();
		// With no Intent the activity finishes without setting up any views.
		if (intent != null) {
			userName = intent.getStringExtra(EXTRA_USER_NAME);
			userId = intent.getStringExtra(EXTRA_USER_ID);
			screenName = intent.getStringExtra(EXTRA_USER_SCREEN_NAME);
			imageUrl = intent.getStringExtra(EXTRA_IMAGE_URL);
			description = intent.getStringExtra(EXTRA_USER_DESCRIPTION);
			profileImage = (ImageView) findViewById(R.id.old_profileimg);

			oldImageView = (TextView) findViewById(R.id.old_img);
			oldImageView.setOnClickListener(this);

			newImageView = (TextView) findViewById(R.id.new_img);
			newImageView.setOnClickListener(this);

			profileText = (TextView) findViewById(R.id.profile_text);
			nicknameText = (TextView) findViewById(R.id.nickname_text);
			descriptionText = (TextView) findViewById(R.id.description_text);

			nicknameEdit = (TextView) findViewById(R.id.nickname_edit);
			descriptionEdit = (TextView) findViewById(R.id.description_edit);
			nicknameEdit.setOnClickListener(this);
			descriptionEdit.setOnClickListener(this);

			modifyPasswordView = (TextView) findViewById(R.id.modify_password);
			modifyPasswordView.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.scale_btn_selector));
			modifyPasswordView.setTextColor(SkinManager.getSkinColorStateList(this, R.color.button_text));
			modifyPasswordView.setOnClickListener(this);

			descriptionLayout = (LinearLayout) findViewById(R.id.m1);
			descriptionLayout.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.userinfo_description_bg));
			oldImageView.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.small_btn_selector));
			newImageView.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.small_btn_selector));
			nicknameEdit.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.userinfo_bg_selector));
			descriptionEdit.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.userinfo_bg_selector));
			oldImageView.setTextColor(SkinManager.getSkinColorStateList(this, R.color.button_text));
			newImageView.setTextColor(SkinManager.getSkinColorStateList(this, R.color.button_text));
			profileText.setTextColor(SkinManager.getSkinColorStateList(this, R.color.text_edit_userinfo));
			nicknameText.setTextColor(SkinManager.getSkinColorStateList(this, R.color.text_edit_userinfo));
			descriptionText.setTextColor(SkinManager.getSkinColorStateList(this, R.color.text_edit_userinfo));
			descriptionEdit.setTextColor(SkinManager.getSkinColorStateList(this, R.color.edit_edit_userinfo));
			nicknameEdit.setTextColor(SkinManager.getSkinColorStateList(this, R.color.edit_edit_userinfo));

			setTitle(getString(R.string.edit_myinfo));

			initTitleBar();

			// Must run after the views are found, because it writes into nicknameEdit and
			// descriptionEdit.
			showUserInfo();

			// Paired with removeListener in onDestroy, so the dispatcher stops referring to this
			// activity once it is destroyed.
			BlogApi.getInstance().addListener(profileListener);
		} else {
			finish();
		}
	}

	/**
	 * Menu item id checked in onOptionsItemSelected to call goHome().
	 */
	private static final int MENU_GOHOME = 1200;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, MENU_GOHOME, 0, getString(R.string.gohome)).setIcon(R.drawable.menu_gohome);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BlogApi.getInstance().removeListener(profileListener);
		// A null selection deletes every row under PhotoCapture.CONTENT_URI, so the capture query
		// in onActivityResult starts from an empty table on the next visit.
		getContentResolver().delete(PhotoCapture.CONTENT_URI, null, null);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Unknown items fall through to the base class, and its return value is passed back.
		final int itemId = item.getItemId();
		boolean ret = true;
		switch (itemId) {
			case MENU_GOHOME: {
				goHome();
			}
				break;
			default:
				ret = super.onOptionsItemSelected(item);
				break;
		}
		return ret;
	}
}
