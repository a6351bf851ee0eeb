/*
 * Applies one of nine native image filters to a bitmap and returns the result as a new ARGB_4444
 * bitmap. applyFilter copies the bitmap's pixels into static fields and passes them, with the
 * width and height, to the matching native method from the image_process library. It then builds
 * the output from the returned array. The pixel buffer and size are shared static state, so each
 * method touching them is either synchronized on the class or called only from one that is.
 */
package com.netease.wb.image;

import android.content.Context;
import android.graphics.Bitmap;

public class ImageProcess {
	private static final String TAG = "ImageProcess";
	
	public static final int  SKETCH      = 1;
	public static final int  FILM        = 2;
	public static final int  JAPAN       = 3;
	public static final int  LOMO        = 4;
	public static final int  SPEIA       = 5;
	public static final int  BLACK_WHITE = 6;
	public static final int  WHITENING   = 7;
	public static final int  ENHANCE     = 8;
	public static final int  TILT_SHIFT     = 9;
	
	private static int imageWidth;
	private static int imageHeight;
	/**
	 * Holds the working pixels only during applyFilter and is cleared after each output bitmap is
	 * built.
	 */
	private static int[] pixels = null;
	
	public static synchronized Bitmap applyFilter(Context context, Bitmap bitmap, int filter) {	
		if (isBitmapUnusable(bitmap)) return null;
		// Filter 0 returns the same bitmap without copying; a code outside 1 to 9 reaches the
		// default case and yields an ARGB_4444 copy of the unfiltered pixels.
		if (filter == 0) return bitmap;
		
		
		loadPixels(bitmap);
			
		switch (filter) {
		case SKETCH:
			try {
				pixels = sketchWithImage(pixels, imageWidth, imageHeight);
			} catch (Exception e) {
				// Any exception from a native filter becomes a null result instead of propagating.
				pixels  = null;
			}
			break;
		case FILM:
			try {
				pixels = filmWithImage(pixels, imageWidth, imageHeight);
			} catch (Exception e) {
				pixels  = null;
			}
			break;
		case JAPAN:
			try {
				pixels = japanWithImage(pixels, imageWidth, imageHeight);
			} catch (Exception e) {
				pixels  = null;
			}
			break;
		case LOMO:
			try {
				pixels = lomoWithImage(pixels, imageWidth, imageHeight);
			} catch (Exception e) {
				pixels  = null;
			}
			break;
		case SPEIA:
			try {
				pixels = speiaWithImage(pixels, imageWidth, imageHeight);
			} catch (Exception e) {
				pixels  = null;
			}
			break;
		case BLACK_WHITE:
			try {
				pixels = blackWhiteWithImage(pixels, imageWidth, imageHeight);
			} catch (Exception e) {
				pixels  = null;
			}
			break;
		case WHITENING:
			try {
				pixels = whiteningWithImage(pixels, imageWidth, imageHeight);
			} catch (Exception e) {
				pixels  = null;
			}
			break;
		case ENHANCE:
			try {
				pixels = enhanceWithImage(pixels, imageWidth, imageHeight);
			} catch (Exception e) {
				pixels  = null;
			}
			break;
		case TILT_SHIFT:
			try {
				pixels = tiltShiftWithImage(pixels, imageWidth, imageHeight);
			} catch (Exception e) {
				pixels  = null;
			}
			break;
		default:
			break;
		}
		
		if (pixels == null) {
			return null;
		} else {
			Bitmap imageBitmap = Bitmap.createBitmap(pixels, imageWidth, imageHeight, Bitmap.Config.ARGB_4444);
			pixels = null;	
			return imageBitmap;
		}
	}
	
	/**
	 * Being synchronized, this waits for a running applyFilter to finish before dropping the
	 * buffer.
	 */
	public static synchronized void releasePixels() {
		pixels = null;
	}
	
	private static void loadPixels(Bitmap bitmap) {
		imageWidth = bitmap.getWidth();
		imageHeight = bitmap.getHeight();

		// The old array is dropped before allocating so both need not be held at once; a 100 x 50
		// bitmap needs 5000 ints, read row by row with stride imageWidth.
		pixels = null;
		pixels = new int[imageWidth * imageHeight];
		bitmap.getPixels(pixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
	}
	
	private static boolean isBitmapUnusable(Bitmap bitmap) {
		return bitmap == null || bitmap.isRecycled();
	}
	
	private native static int[] sketchWithImage(int[] pixels, int width, int height);
	private native static int[] filmWithImage(int[] pixels, int width, int height);
	private native static int[] japanWithImage(int[] pixels, int width, int height);
	private native static int[] lomoWithImage(int[] pixels, int width, int height);
	private native static int[] speiaWithImage(int[] pixels, int width, int height);
	private native static int[] blackWhiteWithImage(int[] pixels, int width, int height);
	private native static int[] whiteningWithImage(int[] pixels, int width, int height);
	private native static int[] enhanceWithImage(int[] pixels, int width, int height);
	private native static int[] tiltShiftWithImage(int[] pixels, int width, int height);
	
	static {
		// Runs once when the class is initialized; if the library cannot be loaded, initialization
		// fails and the class cannot be used.
		System.loadLibrary("image_process");
	}
}
