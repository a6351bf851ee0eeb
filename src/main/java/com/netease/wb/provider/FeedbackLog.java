package com.netease.wb.provider;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.OpenableColumns;

/**
 * Exported under weibo-export; its column names, such as display name and size, come from
 * OpenableColumns.
 */
public final class FeedbackLog implements OpenableColumns {

    public static final String TABLE_NAME = "feedbacklog";
    public static final Uri CONTENT_URI = Uri.parse(ContentResolver.SCHEME_CONTENT
            + "://" + DatabaseHelper.EXPORT_AUTHORITY + "/" + TABLE_NAME);
}
