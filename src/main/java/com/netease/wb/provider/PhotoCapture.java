/*
 * Names the photocapture content URI under EXPORT_AUTHORITY and its path column; FrameProvider
 * does not register that authority.
 */
package com.netease.wb.provider;

import android.content.ContentResolver;
import android.net.Uri;

public final class PhotoCapture {

    public static final String TABLE_NAME = "photocapture";
    public static final Uri CONTENT_URI = Uri.parse(ContentResolver.SCHEME_CONTENT
            + "://" + DatabaseHelper.EXPORT_AUTHORITY + "/" + TABLE_NAME);
    
    public static String PATH = "path";
}
