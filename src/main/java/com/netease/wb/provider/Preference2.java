/*
 * Names the preference table, its content URI and its three columns, which Preferences reads and
 * writes.
 */
package com.netease.wb.provider;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.BaseColumns;

public final class Preference2 implements BaseColumns {

    public static final String TABLE_NAME = "preference";
    public static final Uri CONTENT_URI = Uri.parse(ContentResolver.SCHEME_CONTENT
            + "://" + DatabaseHelper.AUTHORITY + "/" + TABLE_NAME);

    private Preference2() {
    }

    /**
     * The table allows NULL here, but Preferences always writes "default_belong" instead of null.
     */
    public static String BELONG_TO = "belongto";
    public static String KEY = "key";
    public static String VALUE = "value";
}
