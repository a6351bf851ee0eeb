package com.netease.wb.cropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.netease.resources.R;

/**
 * Crops the picture handed to start and returns it as the "data" extra. With square set, the
 * largest centred square is kept. The picture travels through a static field, since a Bitmap of
 * any size may not fit in an Intent.
 */
public class ActivityCropImage extends Activity implements View.OnClickListener {

	private static final String EXTRA_SQUARE = "square";

	private static Bitmap pendingImage;

	private Bitmap image;
	private boolean square;
	private Button doneButton;
	private Button cancelButton;

	public static void start(Activity activity, int requestCode, Bitmap image, boolean square) {
		pendingImage = image;
		Intent intent = new Intent(activity, ActivityCropImage.class);
		intent.putExtra(EXTRA_SQUARE, square);
		activity.startActivityForResult(intent, requestCode);
	}

	private Bitmap crop() {
		if (!square) {
			return image;
		}
		int w = image.getWidth();
		int h = image.getHeight();
		int side = Math.min(w, h);
		return Bitmap.createBitmap(image, (w - side) / 2, (h - side) / 2, side, side);
	}

	public void onClick(View v) {
		if (v == doneButton) {
			Intent data = new Intent();
			data.putExtra("data", crop());
			setResult(RESULT_OK, data);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		image = pendingImage;
		pendingImage = null;
		if (image == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		square = getIntent().getBooleanExtra(EXTRA_SQUARE, false);
		setContentView(R.layout.crop_image);
		ImageView imageView = (ImageView) findViewById(R.id.crop_image);
		imageView.setImageBitmap(image);
		doneButton = (Button) findViewById(R.id.crop_done);
		cancelButton = (Button) findViewById(R.id.crop_cancel);
		doneButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}
}
