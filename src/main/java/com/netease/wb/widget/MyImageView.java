/*
 * Shows an image from a file path, a resource id or a Bitmap, and can scale it. Path and resource
 * loads first ask a GifDecoder whether the source is a GIF. If it is, a fresh decoder streams
 * frames to a listener. If not, the image is decoded, passed through scaleBitmap and displayed.
 * Non-GIF loads cache the decoded and scaled bitmaps. Measuring, the size getters and setScale all
 * read these cached bitmaps. The last source is kept so reloadSource can show it again.
 */
package com.netease.wb.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.netease.wb.image.DensityUtils;

public class MyImageView extends ImageView {
	/**
	 * Only the three-argument constructor creates a decoder here. The other constructors leave
	 * this null until the first loadImage or setImageResource call.
	 */
	private GifDecoder gifLoader;
	private Context context;
	/**
	 * Null until setScale is called, and passed as-is to Bitmap.createBitmap in scaleBitmap.
	 */
	private Matrix matrix;
	/**
	 * Kept within SCALE_LOW to MAX_SCALE by setScale, and starts at minScale.
	 */
	private float scale;
	private final int minimumWidth = 0;
	private final float minScale = 1.0f;
	public static final float SCALE_LOW = 0.3f;
	public static final float SCALE_MID = 0.4f;
	public static final float MAX_SCALE = 3.0f;
	public static final float SCALE_HIGH = 2.8f;
	/**
	 * The last source shown: a String path, an Integer resource id or a Bitmap. reloadSource uses
	 * its runtime type to choose how to show it again.
	 */
	private Object source;
	private String TAG = "MyImageView";

	public MyImageView(Context context) {
		super(context);
		this.context = context;
		scale = minScale;
		handler = new ImageHandler(this);
	}

	public MyImageView(Context context, AttributeSet attr) {
		super(context, attr);
		this.context = context;
		scale = minScale;
		handler = new ImageHandler(this);
	}

	public MyImageView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		this.context = context;
		scale = minScale;
		handler = new ImageHandler(this);
		gifLoader = new GifDecoder(this.context);
	}

	/**
	 * Filled by non-GIF loads, and cleared to null when loadImage finds a GIF. onMeasure,
	 * getImageWidth and getImageHeight prefer scaledBitmap and fall back to decodedBitmap.
	 */
	Bitmap decodedBitmap = null;
	Bitmap scaledBitmap = null;
	/**
	 * Each constructor creates it with this view. This class does not use it further.
	 */
	Handler handler;

	/**
	 * Passes the argument to the decoder's setLoopCount. It does nothing while no decoder exists.
	 */
	public void showGifFrame(int whichFrame) {
		if (gifLoader != null)
			gifLoader.setLoopCount(whichFrame);
	}

	/**
	 * Cancels any running decoder before creating a new one, so frames from an earlier file cannot
	 * keep arriving. A GIF clears the cached bitmaps and starts frame decoding through the
	 * callback. Any other file is decoded and scaled here, and either error is logged without
	 * being rethrown.
	 */
	public void loadImage(String source) {
		this.source = source;
		if (gifLoader != null)
			gifLoader.cancel();
		gifLoader = new GifDecoder(context);
		loadCallback = new ImageLoadCallback2(this);
		gifLoader.setFrameListener(loadCallback);
		if (gifLoader.decodeFileSync(source)) {
			decodedBitmap = null;
			scaledBitmap = null;
			gifLoader.startFileDecode(source);
		} else {
			Log.d(TAG, "not gif");
			decodedBitmap = null;
			scaledBitmap = null;
			try {
				decodedBitmap = DensityUtils.decodeFile(source, 0);
				scaledBitmap = scaleBitmap(decodedBitmap);
			} catch (OutOfMemoryError e) {
				Log.e(TAG, "error:" + e.getMessage());
			} catch (Exception e) {
				Log.e(TAG, "error:" + e.getMessage());
			}
			// Calling super skips this class's setImageBitmap override, so source stays the path
			// string and the bitmap is not scaled twice. If decoding failed, scaledBitmap is null
			// and null is passed.
			super.setImageBitmap(scaledBitmap);
		}
	}

	public void displayBitmap(Bitmap source) {
		setImageBitmap(source);
	}

	public void displayResource(int resId) {
		setImageResource(resId);
	}

	public void displayPath(String resId) {
		loadImage(resId);
	}

	/**
	 * Shows the last source again. A Bitmap is rescaled, a path is reloaded with GIF detection,
	 * and an Integer goes through setImageResource. A null source does nothing.
	 */
	public void reloadSource() {
		if (source != null) {
			if (source instanceof Bitmap) {
				setImageBitmap((Bitmap) source);
			} else if (source instanceof String) {
				loadImage((String) source);
			} else if (source instanceof Integer) {
				setImageResource((Integer) source);
			}
		}
	}

	/**
	 * Records the bitmap as the source and shows a scaled copy. A null bitmap is recorded, but the
	 * display is left unchanged. The cached bitmaps are not updated, so setScale and onMeasure
	 * keep working from whatever a path or resource load left there.
	 */
	@Override
	public void setImageBitmap(Bitmap src) {
		source = src;
		if (src != null) {
			super.setImageBitmap(scaleBitmap(src));
		}
	}

	@Override
	public void setImageResource(int resId) {
		// resId is boxed to an Integer here, which is the type that reloadSource checks for.
		source = resId;
		if (gifLoader != null)
			gifLoader.cancel();
		gifLoader = new GifDecoder(context);
		loadCallback = new ImageLoadCallback(this);
		gifLoader.setFrameListener(loadCallback);
		// Works like the branch in loadImage, except that the cached bitmaps are not cleared for a
		// GIF resource. Measurement therefore keeps the previous bitmap's size.
		if (gifLoader.decodeResourceSync(resId)) {
			gifLoader.startResourceDecode(resId);
		} else {
			try {
				decodedBitmap = BitmapFactory.decodeResource(
						context.getResources(), resId);
				scaledBitmap = scaleBitmap(decodedBitmap);
			} catch (OutOfMemoryError e) {
				Log.e(TAG, "error:" + e.getMessage());
			} catch (Exception e) {
				Log.e(TAG, "error:" + e.getMessage());
			}
			super.setImageBitmap(scaledBitmap);
		}

	}

	/**
	 * Uses a separate decoder, so the check does not disturb the one that is displaying.
	 */
	public boolean isGifResource(int resId) {
		GifDecoder decoder = new GifDecoder(context);
		return decoder.decodeResourceSync(resId);
	}

	public boolean isGifFile(String fileName) {
		GifDecoder decoder = new GifDecoder(context);
		return decoder.decodeFileSync(fileName);
	}

	/**
	 * Returns 0 when no non-GIF image has been cached.
	 */
	public int getImageWidth() {
		if (scaledBitmap != null) {
			return scaledBitmap.getWidth();
		} else if (decodedBitmap != null) {
			return decodedBitmap.getWidth();
		}
		return 0;
	}

	public int getImageHeight() {
		if (scaledBitmap != null) {
			return scaledBitmap.getHeight();
		} else if (decodedBitmap != null) {
			return decodedBitmap.getHeight();
		}
		return 0;
	}

	/**
	 * Falls back to the size given in the measure spec when no bitmap is cached.
	 */
	private int getBitmapWidth(int originalWidth) {
		if (scaledBitmap != null) {
			return scaledBitmap.getWidth();
		} else if (decodedBitmap != null) {
			return decodedBitmap.getWidth();
		} else {
			return originalWidth;
		}
	}

	private int getBitmapHeight(int originalHeight) {
		if (scaledBitmap != null) {
			return scaledBitmap.getHeight();
		} else if (decodedBitmap != null) {
			return decodedBitmap.getHeight();
		} else {
			return originalHeight;
		}
	}

	/**
	 * Returns a copy transformed by matrix. If that allocation runs out of memory, the original
	 * bitmap is returned unscaled. A null input returns null.
	 */
	synchronized Bitmap scaleBitmap(Bitmap src) {
		if (src != null) {
			try {
				src = Bitmap.createBitmap(src, 0, 0, src.getWidth(),
						src.getHeight(), matrix, false);
			} catch (OutOfMemoryError e) {
				Log.e(TAG, "error:" + e.getMessage());
			}
		} else {
			src = null;
		}
		return src;
	}

	/**
	 * Clamps the requested scale to the range from 0.3 to 3.0. For example, 5 becomes 3.0 and 0.1
	 * becomes 0.3. It then builds a new matrix and rescales the cached decoded bitmap if there is
	 * one, and returns the scale actually applied.
	 */
	public float setScale(float scale) {
		this.scale = scale < SCALE_LOW ? SCALE_LOW : scale;
		this.scale = this.scale > MAX_SCALE ? MAX_SCALE : this.scale;
		matrix = new Matrix();
		matrix.postScale(this.scale, this.scale);
		if (decodedBitmap != null) {
			scaledBitmap = scaleBitmap(decodedBitmap);
			super.setImageBitmap(scaledBitmap);
		}
		return this.scale;
	}

	/**
	 * Stops GIF decoding but leaves the current image on screen.
	 */
	public void clearImage() {
		Log.i(TAG, "clear");
		if (gifLoader != null)
			gifLoader.cancel();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (gifLoader != null) {
			gifLoader.cancel();
		}
	}

	/**
	 * Replaced on each load. Path loads use ImageLoadCallback2 and resource loads use
	 * ImageLoadCallback.
	 */
	GifFrameListener loadCallback;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = getBitmapWidth(MeasureSpec.getSize(widthMeasureSpec));
		int h = getBitmapHeight(MeasureSpec.getSize(heightMeasureSpec));
		setMeasuredDimension(w, h);
	}

}
