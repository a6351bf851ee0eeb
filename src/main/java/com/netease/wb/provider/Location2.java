/*
 * Names the location table and its content URI; the column names come from LocationColumns and
 * BaseColumns.
 */
package com.netease.wb.provider;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.BaseColumns;

public final class Location2 implements BaseColumns, LocationColumns{
    public static final String TABLE_NAME = "location";
    public static final Uri CONTENT_URI = Uri.parse(ContentResolver.SCHEME_CONTENT
            + "://" + DatabaseHelper.AUTHORITY + "/" + TABLE_NAME);

    private Location2() {
    }
}
