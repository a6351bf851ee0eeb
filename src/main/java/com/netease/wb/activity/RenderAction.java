/*
 * Render step the filter-save thread hands to the image SDK. It loads the activity's output image
 * by path or, failing that, as decoded ARGB pixels, applies the chosen filter or Normal, rotates
 * by the activity's rotation, renders, writes a JPEG to the temp path and decodes it back into the
 * activity's bitmap. A failed setup step returns early and leaves the bitmap unchanged.
 */
package com.netease.wb.activity;

import android.util.Log;

import com.netease.wb.image.DensityUtils;

import us.renbenix.androidsdk.PGImageSDK;

class RenderAction implements PGImageSDK.PGSDKRenderAction {
			final FilterSaveThread thread;

			RenderAction(FilterSaveThread thread) {
				this.thread = thread;
			}

			@Override
			public void renderAction() {
				PGImageSDK sdk = PGImageSDK.getCurrentInstance();
				sdk.ra_setRenderType(PGImageSDK.EM_MAKE_TYPE.RENDER_NORMAL);
				int imgIndex = 0;
				if (!sdk.ra_setImageFromPath(imgIndex, thread.activity.outputPath)) {
					// load bitmap
					if (thread.activity.cachedBitmap == null) {
						// The decoded bitmap stays on the activity, so later renders reuse it
						// without decoding again.
						thread.activity.cachedBitmap = DensityUtils.decodeFile(thread.activity.outputPath, 0);
					}
					if (thread.activity.cachedBitmap == null) {
						return;
					}
					int[] pixels = new int[thread.activity.cachedBitmap.getWidth() * thread.activity.cachedBitmap.getHeight()];
					thread.activity.cachedBitmap.getPixels(pixels, 0, thread.activity.cachedBitmap.getWidth(), 0, 0, thread.activity.cachedBitmap.getWidth(), thread.activity.cachedBitmap.getHeight());
					sdk.ra_setImageFromARGB(imgIndex, pixels, thread.activity.cachedBitmap.getWidth(), thread.activity.cachedBitmap.getHeight());
				}
				if (thread.activity.filterIndexValue >= 0) {
					if (!sdk.ra_setEffect("Effect=" + ImagePreviewActivity.FILTER_NAMES_C360[thread.activity.filterIndexValue])) {
						return;
					}
				} else {
					if (!sdk.ra_setEffect("Effect=Normal")) {
						return;
				    }
				}

				// Rotations of 90 or 270 leave a nonzero remainder and set the flag; 0 or 180
				// leave it false.
				boolean gridFlip = ((thread.activity.rotation % 180) != 0);

				if (!sdk.ra_adjustImage(0, gridFlip, thread.activity.rotation, -1, -1, -1, -1, false, false, 0)) {
				    return;
				}

				if (sdk.ra_make()) {
				    if (sdk.ra_getMakedImage2JpegFile(thread.activity.tempPath, 100)) {
				    	// The longer screen side is passed as the size, e.g. 1280 on a 1280x720
				    	// screen.
				    	thread.activity.bitmap = DensityUtils.decodeFile(thread.activity.tempPath, thread.activity.screenWidth > thread.activity.screenHeight ? thread.activity.screenWidth : thread.activity.screenHeight);
				    }
				} else {
					Log.e("renderAction", "make failed");
				}
			}
		}
