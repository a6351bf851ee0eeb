/*
 * Serves every table of the shared database through one ContentResolver authority. UriMatcher
 * codes map to table names through getTable. For weibo/<weiboid>, itemWhere and itemWhereArgs add
 * a leading weiboid test ahead of the caller's own selection. Writes run inside a transaction and
 * then notify observers of the URI. A cursor is registered on its URI so those notifications reach
 * it. All calls share the helper from DatabaseHelper.getInstance, which onCreate opens once up
 * front.
 */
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
 * Content provider over the shared weibo database. Each table is routed by its name under
 * AUTHORITY; weibo/<weiboid> narrows the weibo table by the weiboid column (not _id), and compress
 * clears the cached rows. Every other URI throws UnsupportedOperationException.
 */
public class FrameProvider extends ContentProvider {
    
    /**
     * Match codes for sUriMatcher; only the codes registered below can ever be returned by match.
     */
    private static final int URI_PREFERENCE = 1;
    private static final int URI_PREFERENCE_ITEM = 2;
    private static final int URI_WEIBO = 3;
    private static final int URI_WEIBO_ITEM = 4;
    private static final int URI_ACCOUNTS = 5;
    private static final int URI_LOCATION = 6;
    private static final int URI_COLLECTOR = 7;
    private static final int URI_MESSAGE_GROUP = 8;
    private static final int URI_WAIT_FOR_SEND = 9;
    private static final int URI_WELCOME_INFO = 10;
    private static final int URI_USER_INFO = 11;
    private static final int URI_COMPRESS = 12;

    private static final UriMatcher sUriMatcher;
    static {
        sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        sUriMatcher.addURI(DatabaseHelper.AUTHORITY, Preference2.TABLE_NAME, URI_PREFERENCE);
        sUriMatcher.addURI(DatabaseHelper.AUTHORITY, Weibo.TABLE_NAME, URI_WEIBO);
        // Here "*" matches any single path segment, which itemWhereArgs takes as the weiboid
        // value.
        sUriMatcher.addURI(DatabaseHelper.AUTHORITY, Weibo.TABLE_NAME + "/*", URI_WEIBO_ITEM);
        sUriMatcher.addURI(DatabaseHelper.AUTHORITY, Accounts.TABLE_NAME, URI_ACCOUNTS);
        sUriMatcher.addURI(DatabaseHelper.AUTHORITY, Location2.TABLE_NAME, URI_LOCATION);
        sUriMatcher.addURI(DatabaseHelper.AUTHORITY, Collector.TABLE_NAME, URI_COLLECTOR);
        sUriMatcher.addURI(DatabaseHelper.AUTHORITY, MessageGroup.TABLE_NAME, URI_MESSAGE_GROUP);
        sUriMatcher.addURI(DatabaseHelper.AUTHORITY, WaitForSend.TABLE_NAME, URI_WAIT_FOR_SEND);
        sUriMatcher.addURI(DatabaseHelper.AUTHORITY, WelcomeInfo.TABLE_NAME, URI_WELCOME_INFO);
        sUriMatcher.addURI(DatabaseHelper.AUTHORITY, UserInfo.TABLE_NAME, URI_USER_INFO);
        sUriMatcher.addURI(DatabaseHelper.AUTHORITY, "compress", URI_COMPRESS);
    }

    /**
     * Table behind a matched URI, or null for URIs that are not a plain table.
     */
    private static String getTable(int match) {
        switch (match) {
            case URI_PREFERENCE: return Preference2.TABLE_NAME;
            case URI_WEIBO:
            case URI_WEIBO_ITEM: return Weibo.TABLE_NAME;
            case URI_ACCOUNTS: return Accounts.TABLE_NAME;
            case URI_LOCATION: return Location2.TABLE_NAME;
            case URI_COLLECTOR: return Collector.TABLE_NAME;
            case URI_MESSAGE_GROUP: return MessageGroup.TABLE_NAME;
            case URI_WAIT_FOR_SEND: return WaitForSend.TABLE_NAME;
            case URI_WELCOME_INFO: return WelcomeInfo.TABLE_NAME;
            case URI_USER_INFO: return UserInfo.TABLE_NAME;
            default: return null;
        }
    }

    /**
     * For weibo/<weiboid> the weiboid test comes first, so its argument leads the others.
     */
    private static String itemWhere(int match, String where) {
        if (match != URI_WEIBO_ITEM) {
            return where;
        }
        String idWhere = Weibo.WEIBO_ID + " = ?";
        return where == null || where.length() == 0 ? idWhere : idWhere + " AND (" + where + ")";
    }

    /**
     * For weibo/<weiboid>, the id from the path goes first and the caller's arguments are shifted
     * right. For example, weibo/abc with args {"0"} gives {"abc","0"}, which lines up with
     * "weiboid = ? AND (read = ?)".
     */
    private static String[] itemWhereArgs(int match, Uri uri, String[] whereArgs) {
        if (match != URI_WEIBO_ITEM) {
            return whereArgs;
        }
        int n = whereArgs == null ? 0 : whereArgs.length;
        String[] args = new String[n + 1];
        args[0] = uri.getLastPathSegment();
        if (n > 0) {
            System.arraycopy(whereArgs, 0, args, 1, n);
        }
        return args;
    }
    
    /**
     * Set in onCreate from the process-wide DatabaseHelper.
     */
    private DatabaseHelper mOpenHelper;

    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        int count;
 
        int match = sUriMatcher.match(uri);
        
        // The table lookup runs inside the try block, so an unsupported URI throws before
        // setTransactionSuccessful, and endTransaction rolls back.
        db.beginTransaction();
        try {
            String table = getTable(match);
            if (table == null) {
                throw new UnsupportedOperationException("Cannot delete that URL: " + uri);
            }
            count = db.delete(table, itemWhere(match, where), itemWhereArgs(match, uri, whereArgs));
            db.setTransactionSuccessful();
        } finally{
            db.endTransaction();
        }
        
        // Observers are notified only when at least one row was removed.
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
            String table = getTable(match);
            // A row id cannot be given in the path, so weibo/<weiboid> is refused for inserts.
            if (table == null || match == URI_WEIBO_ITEM) {
                throw new UnsupportedOperationException("Cannot insert that URL: " + uri);
            }
            long rowId = db.insert(table, null, values);
            // db.insert returns -1 on failure, and then null is returned. On success the new _id
            // is appended to the URI, for example accounts/5.
            if (rowId > 0) {
                insertedRowUri = ContentUris.withAppendedId(uri, rowId);
            }
            db.setTransactionSuccessful();
        } finally{
            db.endTransaction();
        }

        // The notification fires even when the insert failed.
        getContext().getContentResolver().notifyChange(uri, null);

        return insertedRowUri;
    }

    @Override
    public boolean onCreate() {        
        // Opening the database here runs onCreate or onUpgrade at provider start. On failure the
        // helper is closed, true is still returned, and later calls try to open it again through
        // the same helper.
        try {
            mOpenHelper = DatabaseHelper.getInstance(getContext());
            mOpenHelper.getWritableDatabase();
        } catch (SQLiteException e) {
            e.printStackTrace();
            mOpenHelper.close();
        }

        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        int match = sUriMatcher.match(uri);
        String table = getTable(match);
        if (table == null) {
            throw new UnsupportedOperationException("Cannot query that URL: " + uri); 
        }
        builder.setTables(table);
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        // Queries run without a transaction; the weibo/<weiboid> condition is merged into the
        // selection the same way as for delete and update.
        Cursor c = builder.query(db, projection, itemWhere(match, selection),
                itemWhereArgs(match, uri, selectionArgs), null, null, sortOrder);
        // The cursor watches its own URI, so the notifyChange calls in insert, update and delete
        // make it refresh.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        int count;
       
        int match = sUriMatcher.match(uri);
        
        db.beginTransaction();
        try {
            String table = getTable(match);
            // On the compress URI the values and selection are ignored, and the returned count
            // adds up rows from both tables. For example, 120 weibo rows plus 30 userinfo rows
            // give 150.
            if (match == URI_COMPRESS) {
                // Clears the cached timelines and user details; accounts, settings and the send
                // queue stay.
                count = db.delete(Weibo.TABLE_NAME, null, null);
                count += db.delete(UserInfo.TABLE_NAME, null, null);
            } else if (table == null) {
                throw new UnsupportedOperationException("Cannot update that URL: " + uri);
            } else {
                count = db.update(table, values, itemWhere(match, where), itemWhereArgs(match, uri, whereArgs));
            }
            db.setTransactionSuccessful();
        } finally{
            db.endTransaction();
        }
        
        if (match == URI_COMPRESS) {
            // VACUUM cannot run inside a transaction.
            db.execSQL("VACUUM");
            // The change is announced on the weibo URI rather than the compress URI, so weibo
            // cursors refresh.
            getContext().getContentResolver().notifyChange(Weibo.CONTENT_URI, null);
        } else if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return count;
    }
}
