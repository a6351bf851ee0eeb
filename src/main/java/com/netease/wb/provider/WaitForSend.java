/*
 * Names the waitforsend table, its columns and its content URI. ACCOUNT and CONTENT are NOT NULL
 * TEXT, and TYPE is an INTEGER column.
 */
package com.netease.wb.provider;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.BaseColumns;

public final class WaitForSend implements BaseColumns {

	private WaitForSend() {
	}

	public static final String TABLE_NAME = "waitforsend";
	public static final String TYPE = "type";
	public static final String CONTENT = "content";
	public static final String ACCOUNT = "account";

	public static final Uri CONTENT_URI = Uri.parse(ContentResolver.SCHEME_CONTENT
            + "://" + DatabaseHelper.AUTHORITY + "/" + TABLE_NAME);

}
