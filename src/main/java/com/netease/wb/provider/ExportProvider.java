package com.netease.wb.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import com.netease.config.app.Logger;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Files handed to other apps under EXPORT_AUTHORITY. feedbacklog is the zipped log attached to a
 * feedback mail (read only). photocapture is the file the camera app writes a photo into; its
 * query returns the file path in the "path" column once the file exists, and delete removes it.
 */
public class ExportProvider extends ContentProvider {

    private static final String LOG_ZIP_NAME = "netease_weibo_log.zip";
    private static final String PHOTO_FILE_NAME = "photo_capture.jpg";

    private static final int URI_FEEDBACK_LOG = 1;
    private static final int URI_PHOTO_CAPTURE = 2;

    private static final UriMatcher sUriMatcher;
    static {
        sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        sUriMatcher.addURI(DatabaseHelper.EXPORT_AUTHORITY, FeedbackLog.TABLE_NAME, URI_FEEDBACK_LOG);
        sUriMatcher.addURI(DatabaseHelper.EXPORT_AUTHORITY, PhotoCapture.TABLE_NAME, URI_PHOTO_CAPTURE);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    private File getPhotoFile() {
        return new File(getContext().getCacheDir(), PHOTO_FILE_NAME);
    }

    @Override
    public String getType(Uri uri) {
        switch (sUriMatcher.match(uri)) {
            case URI_FEEDBACK_LOG:
                return "application/zip";
            case URI_PHOTO_CAPTURE:
                return "image/jpeg";
            default:
                return null;
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        switch (sUriMatcher.match(uri)) {
            case URI_FEEDBACK_LOG: {
                File file = Logger.getFile(LOG_ZIP_NAME);
                MatrixCursor c = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
                if (file.exists()) {
                    c.addRow(new Object[]{LOG_ZIP_NAME, Long.valueOf(file.length())});
                }
                return c;
            }
            case URI_PHOTO_CAPTURE: {
                File file = getPhotoFile();
                MatrixCursor c = new MatrixCursor(new String[]{PhotoCapture.PATH});
                if (file.exists()) {
                    c.addRow(new Object[]{file.getPath()});
                }
                return c;
            }
            default:
                throw new UnsupportedOperationException("Cannot query that URL: " + uri);
        }
    }

    /**
     * The log opens read only; the photo file is created or truncated for a write mode.
     */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        switch (sUriMatcher.match(uri)) {
            case URI_FEEDBACK_LOG:
                return ParcelFileDescriptor.open(Logger.getFile(LOG_ZIP_NAME), ParcelFileDescriptor.MODE_READ_ONLY);
            case URI_PHOTO_CAPTURE:
                return ParcelFileDescriptor.open(getPhotoFile(), ParcelFileDescriptor.parseMode(mode));
            default:
                throw new FileNotFoundException("Cannot open that URL: " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Cannot insert that URL: " + uri);
    }

    @Override
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        throw new UnsupportedOperationException("Cannot update that URL: " + uri);
    }

    /**
     * Removing photocapture deletes the captured file; returns 1 when there was one.
     */
    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        switch (sUriMatcher.match(uri)) {
            case URI_PHOTO_CAPTURE:
                return getPhotoFile().delete() ? 1 : 0;
            default:
                throw new UnsupportedOperationException("Cannot delete that URL: " + uri);
        }
    }
}
