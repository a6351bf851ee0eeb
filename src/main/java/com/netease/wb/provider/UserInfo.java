/*
 * Names the userinfo table, its columns and its content URI. Every column is NOT NULL, and an
 * update on the compress URI deletes all rows.
 */
package com.netease.wb.provider;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.BaseColumns;

public final class UserInfo implements BaseColumns {

    private UserInfo() {
    }

    public static final String TABLE_NAME = "userinfo";
    
    // user id for userinfo
    public static final String USER_ID = "userid";
    // account
    public static final String BELONG_TO = "belongto";
    // user info content
    public static final String USER_INFO = "userinfo";
    public static final String TIMESTAMP = "timestamp";
    
    /**
     * The path is a literal equal to TABLE_NAME, so it matches the table FrameProvider registers
     * for URI_USER_INFO.
     */
    public static final Uri CONTENT_URI = Uri.parse(ContentResolver.SCHEME_CONTENT
            + "://" + DatabaseHelper.AUTHORITY + "/" + "userinfo");
}
