/*
 * Names the accounts table and its content URI; FrameProvider routes that URI to the table, and
 * the column names come from AccountsColumns and BaseColumns.
 */
package com.netease.wb.provider;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.BaseColumns;

public final class Accounts implements BaseColumns, AccountsColumns{

    private Accounts() {
    }

    public static final String TABLE_NAME = "accounts";
    public static final Uri CONTENT_URI = Uri.parse(ContentResolver.SCHEME_CONTENT
            + "://" + DatabaseHelper.AUTHORITY + "/" + TABLE_NAME);

}
