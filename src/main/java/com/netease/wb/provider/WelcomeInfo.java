/*
 * Names the welcomeinfo table, its columns and its content URI. All five columns are NOT NULL
 * TEXT, so SQL comparisons on the times or sizes order them as text; for example, "9" sorts after
 * "10".
 */
package com.netease.wb.provider;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.BaseColumns;

public final class WelcomeInfo implements BaseColumns {

    private WelcomeInfo() {
    }

    public static final String TABLE_NAME = "welcomeinfo";
    
    public static final String BEGIN_TIME = "begintime";
    public static final String END_TIME = "endtime";
    public static final String WIDTH = "width";
    public static final String HEIGHT = "height";
    public static final String URL = "url";
    
    public static final Uri CONTENT_URI = Uri.parse(ContentResolver.SCHEME_CONTENT
            + "://" + DatabaseHelper.AUTHORITY + "/" + TABLE_NAME);
}
