package com.netease.wb.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Density conversion and bitmap decoding helpers. The decode methods subsample by powers of two
 * until the image fits the given bounds (0 means no bound) and return null when the source cannot
 * be read or decoded.
 */
public class DensityUtils {

    private DensityUtils() {
    }

    public static int dipToPx(Context context, float dip) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }

    /**
     * Returns a copy in the same config (ARGB_8888 when the source has none), or null.
     */
    public static Bitmap copyBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Bitmap.Config config = bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
        return bitmap.copy(config, false);
    }

    /**
     * Power-of-two sample size after which width fits maxWidth and height fits maxHeight; a bound
     * of zero or less is not applied.
     */
    private static int getSampleSize(int width, int height, int maxWidth, int maxHeight) {
        int sample = 1;
        if (width <= 0 || height <= 0) {
            return sample;
        }
        while ((maxWidth > 0 && width / sample > maxWidth) || (maxHeight > 0 && height / sample > maxHeight)) {
            sample *= 2;
        }
        return sample;
    }

    /**
     * Decodes so that the longer side is at most maxSide.
     */
    public static Bitmap decodeFile(String path, int maxSide) {
        return decodeFileScaled(path, maxSide, maxSide);
    }

    public static Bitmap decodeFileScaled(String path, int maxWidth, int maxHeight) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = getSampleSize(options.outWidth, options.outHeight, maxWidth, maxHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Decodes a content or file Uri so that the longer side is at most maxSide.
     */
    public static Bitmap decodeUri(Context context, Uri uri, int maxSide) {
        return decodeUriScaled(context, uri, maxSide, maxSide);
    }

    public static Bitmap decodeUriScaled(Context context, Uri uri, int maxWidth, int maxHeight) {
        if (uri == null) {
            return null;
        }
        InputStream in = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();

            options.inSampleSize = getSampleSize(options.outWidth, options.outHeight, maxWidth, maxHeight);
            options.inJustDecodeBounds = false;
            in = context.getContentResolver().openInputStream(uri);
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Scales to fit maxWidth x maxHeight, keeping the aspect ratio. The source is left as it is.
     * Returns null when the bitmap cannot be created.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        float scale = Math.min((float) maxWidth / w, (float) maxHeight / h);
        try {
            return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(w * scale)),
                    Math.max(1, Math.round(h * scale)), true);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Writes the bitmap to path, replacing the file, and makes the folder it goes in. Returns false
     * on any failure.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        if (bitmap == null || path == null) {
            return false;
        }
        FileOutputStream out = null;
        try {
            new File(path).getParentFile().mkdirs();
            out = new FileOutputStream(path);
            boolean ret = bitmap.compress(format, 90, out);
            out.flush();
            return ret;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
