package com.netease.wb.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

/**
 * Content provider over the shared weibo database. Only the preference table path under AUTHORITY
 * is routed; every other URI throws UnsupportedOperationException.
 */
public class FrameProvider extends ContentProvider {
    
    private static final int URI_PREFERENCE = 1;
    private static final int URI_PREFERENCE_ITEM = 2;

    private static final UriMatcher sUriMatcher;
    static {
        sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        sUriMatcher.addURI(DatabaseHelper.AUTHORITY, Preference2.TABLE_NAME, URI_PREFERENCE);
    }
    
    private DatabaseHelper mOpenHelper;

    /**
     * Runs the delete in a transaction. An unmatched URI throws before setTransactionSuccessful,
     * so endTransaction rolls back. Observers are told only when at least one row was removed.
     */
    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        int count;
 
        int match = sUriMatcher.match(uri);
        
        db.beginTransaction();
        try {
            switch (match) {
                case URI_PREFERENCE:
                    count = db.delete(Preference2.TABLE_NAME, where, whereArgs);
                    db.setTransactionSuccessful();
                    break;
                default:
                    throw new UnsupportedOperationException("Cannot delete that URL: " + uri);
            }
        } finally{
            db.endTransaction();
        }
        
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        Uri insertedRowUri = null;

        int match = sUriMatcher.match(uri);
        
        db.beginTransaction();
        try {
            switch (match) {
                case URI_PREFERENCE:
                    long rowId = db.insert(Preference2.TABLE_NAME, null, values);
                    if (rowId > 0) {
                        insertedRowUri = ContentUris.withAppendedId(Preference2.CONTENT_URI, rowId);
                    }
                    db.setTransactionSuccessful();
                    break;

                default:
                    throw new UnsupportedOperationException("Cannot insert that URL: " + uri);
                }
        } finally{
            db.endTransaction();
        }

        getContext().getContentResolver().notifyChange(uri, null);

        return insertedRowUri;
    }

    /**
     * Always returns true, even when the database cannot be opened. The early getWritableDatabase
     * makes open and upgrade errors appear at startup.
     */
    @Override
    public boolean onCreate() {        
        try {
            mOpenHelper = DatabaseHelper.getInstance(getContext());
            mOpenHelper.getWritableDatabase();
        } catch (SQLiteException e) {
            e.printStackTrace();
            mOpenHelper.close();
            mOpenHelper = null;
        }

        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        int match = sUriMatcher.match(uri);
        switch (match) {
                case URI_PREFERENCE: 
                    builder.setTables(Preference2.TABLE_NAME);
                    SQLiteDatabase db = mOpenHelper.getReadableDatabase();
                    Cursor c = builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
                    // Ties the cursor to the requested URI. A notifyChange from insert, update or
                    // delete on that URI then tells its observers to requery.
                    c.setNotificationUri(getContext().getContentResolver(), uri);
                    return c;
                default:
                    throw new UnsupportedOperationException("Cannot query that URL: " + uri); 
            } 
    }

    /**
     * Same transaction and notification rules as delete.
     */
    @Override
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        int count;
       
        int match = sUriMatcher.match(uri);
        
        db.beginTransaction();
        try {
            switch (match) {
                case URI_PREFERENCE:
                   count = db.update(Preference2.TABLE_NAME, values, where, whereArgs);
                   db.setTransactionSuccessful();
                   break;
                default:
                    throw new UnsupportedOperationException("Cannot update that URL: " + uri);
                }
        } finally{
            db.endTransaction();
        }
        
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return count;
    }
}
