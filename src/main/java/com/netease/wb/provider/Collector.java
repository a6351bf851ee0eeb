/*
 * Names the collector table, its content URI and its single text column.
 */
package com.netease.wb.provider;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.BaseColumns;

public final class Collector implements BaseColumns{
    public static final String TABLE_NAME = "collector";
    public static final Uri CONTENT_URI = Uri.parse(ContentResolver.SCHEME_CONTENT
            + "://" + DatabaseHelper.AUTHORITY + "/" + TABLE_NAME);

    private Collector() {
    }

    /**
     * This is not final, and onCreate reads it when it builds the collector table, so it must hold
     * its value before the database is first created.
     */
    public static String COLUMN_NAME = "collector";
}
