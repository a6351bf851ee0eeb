/*
 * Names the weibo table and its content URI; the column names come from WeiboColumns and
 * BaseColumns.
 */
package com.netease.wb.provider;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.BaseColumns;

public final class Weibo implements BaseColumns, WeiboColumns{

    private Weibo() {
    }

    public static final String TABLE_NAME = "weibo";
    public static final Uri CONTENT_URI = Uri.parse(ContentResolver.SCHEME_CONTENT
            + "://" + DatabaseHelper.AUTHORITY + "/" + TABLE_NAME);

}
