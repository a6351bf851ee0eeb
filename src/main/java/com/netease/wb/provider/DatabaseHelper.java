/*
 * Owns the SQLite file behind the provider, as one shared helper per process. onCreate builds the
 * weibo, accounts, location and collector tables, then calls the create helpers for the tables
 * added in later versions. onUpgrade picks a case by old version and runs just the helpers that
 * version lacks. It also re-encrypts stored passwords, using the Context kept from the first
 * getInstance call. FrameProvider reaches the tables only through getInstance, and every content
 * URI in this package is built from AUTHORITY or EXPORT_AUTHORITY.
 */
package com.netease.wb.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.netease.util.PDEEngine;

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * AUTHORITY is a compile-time constant, so this field can use it even though it is declared
     * below. FrameProvider matches this URI as URI_COMPRESS, and an update on it clears the cached
     * weibo and userinfo rows.
     */
    public static final Uri COMPRESS_URI = Uri.parse(ContentResolver.SCHEME_CONTENT
            + "://" + DatabaseHelper.AUTHORITY + "/" + "compress"); 
    public static final String AUTHORITY = "weibo";
    public static final String EXPORT_AUTHORITY = "weibo-export";
    /**
     * Raising this sends existing databases through onUpgrade, whose switch needs a case for each
     * old version.
     */
    private static final int DATABASE_VERSION = 7;
    private static final String DATABASE_NAME = "weibo.db";

    /**
     * Read only by upgradeAccountPasswords, which passes it to PDEEngine.encrypt.
     */
    private Context mContext = null;

    private static DatabaseHelper sInstance;

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);        
        mContext = context;
    }

    /**
     * Synchronized so that concurrent first calls still create one helper. The context from the
     * first call is kept, and contexts passed later are ignored.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DatabaseHelper(context);
        }

        return sInstance;
    }

    private void createExtraTables(SQLiteDatabase db) {

    }

    /**
     * belongto is NOT NULL, so an insert without an account is rejected; MessageGroups always sets
     * it from the current account.
     */
    private void createMessageGroupTable(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();

        sb.append("CREATE TABLE ").append(MessageGroup.TABLE_NAME).append(" (")
                .append(MessageGroup._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append(MessageGroup.BELONG_TO).append(" TEXT NOT NULL,")
                .append(MessageGroup.GROUP_ID).append(" TEXT,")
                .append(MessageGroup.MESSAGE_GROUP).append(" TEXT,")
                .append(MessageGroup.DATA1).append(" TEXT,")
                .append(MessageGroup.DATA2).append(" TEXT,")
                .append(MessageGroup.DATA3).append(" TEXT")
                .append(");");

        db.execSQL(sb.toString());

        sb.delete(0, sb.length());                
    }

    /**
     * Creates the per-account key/value table that Preferences reads and writes, together with its
     * two indexes.
     */
    private void createPreferenceTables(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();

        sb.append("CREATE TABLE ").append(Preference2.TABLE_NAME).append(" (")
                .append(Preference2._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append(Preference2.BELONG_TO).append(" TEXT,")
                .append(Preference2.KEY).append(" TEXT NOT NULL,")
                .append(Preference2.VALUE).append(" TEXT")
                .append(");");

        db.execSQL(sb.toString());

        sb.delete(0, sb.length());

        // Preferences filters on key and belongto together, so both columns are indexed.
        sb.append("CREATE INDEX ").append("key_idx").append(" ON ")
                .append(Preference2.TABLE_NAME)
                .append("(").append(Preference2.KEY).append(");");
        db.execSQL(sb.toString());

        sb.delete(0, sb.length());

        sb.append("CREATE INDEX ").append("belong_idx").append(" ON ")
                .append(Preference2.TABLE_NAME)
                .append("(").append(Preference2.BELONG_TO).append(");");
        db.execSQL(sb.toString());

        sb.delete(0, sb.length());
    }
    
    /**
     * Besides waitforsend, this also creates the welcomeinfo table, so every caller gets both
     * tables from one call.
     */
    private void createWaitForSendTables(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();

        sb.append("CREATE TABLE ").append(WaitForSend.TABLE_NAME).append(" (")
                .append(WaitForSend._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append(WaitForSend.TYPE).append(" INTEGER,")
                .append(WaitForSend.ACCOUNT).append(" TEXT NOT NULL,")
                .append(WaitForSend.CONTENT).append(" TEXT NOT NULL);");
        db.execSQL(sb.toString());
        
        sb.delete(0, sb.length());  
        
        sb.append("CREATE TABLE ").append(WelcomeInfo.TABLE_NAME).append(" (")
        .append(WelcomeInfo._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
        .append(WelcomeInfo.BEGIN_TIME).append(" TEXT NOT NULL,")
        .append(WelcomeInfo.END_TIME).append(" TEXT NOT NULL,")
        .append(WelcomeInfo.WIDTH).append(" TEXT NOT NULL,")
        .append(WelcomeInfo.HEIGHT).append(" TEXT NOT NULL,")
        .append(WelcomeInfo.URL).append(" TEXT NOT NULL);");
        db.execSQL(sb.toString());
        
        sb.delete(0, sb.length());
    }
    
    /**
     * Every column is NOT NULL, so inserts must supply all four; an update on the compress URI
     * deletes every row.
     */
    private void createUserInfoTable(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ").append(UserInfo.TABLE_NAME).append(" (")
        .append(UserInfo._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
        .append(UserInfo.USER_ID).append(" TEXT NOT NULL,")
        .append(UserInfo.BELONG_TO).append(" TEXT NOT NULL,")
        .append(UserInfo.USER_INFO).append(" TEXT NOT NULL,")
        .append(UserInfo.TIMESTAMP).append(" TEXT NOT NULL);");
        db.execSQL(sb.toString());
        
        sb.delete(0, sb.length());
    }
    
    /**
     * Rewrites each account's stored password as the output of PDEEngine.encrypt, reading rows
     * newest timestamp first.
     */
    private void upgradeAccountPasswords(SQLiteDatabase db) {
        Cursor cursor = db.query(Accounts.TABLE_NAME, new String[]{Accounts.ACCOUNT, Accounts.PASSWORD}, null, null, null, null, Accounts.TIMESTAMP + " DESC");
        
        while (null != cursor && cursor.moveToNext()) {
            
            String account = cursor.getString(cursor.getColumnIndex(Accounts.ACCOUNT));
            String password = cursor.getString(cursor.getColumnIndex(Accounts.PASSWORD));
            ContentValues values = new ContentValues();
            values.clear();
            values.put(Accounts.PASSWORD, PDEEngine.encrypt(mContext, password));
            // The update is keyed by account name, not _id. If several rows share a name, all of
            // them end with the value from the last one read, which with DESC order is the oldest
            // row.
            db.update(Accounts.TABLE_NAME, values, Accounts.ACCOUNT + " = ?", new String[]{account});
        }
        
        // The cursor is closed only after the loop, because the loop reads from it while it issues
        // updates.
        if (cursor != null) {
            cursor.close();
        }
    }
    
    /**
     * Drops the weibo, accounts, location, collector, messagegroup and preference tables. A
     * SQLiteException is printed and swallowed, so the default upgrade case still goes on to
     * onCreate.
     */
    private void dropAllTables(SQLiteDatabase db) {
        try {
            db.execSQL("DROP TABLE IF EXISTS " + Weibo.TABLE_NAME);
            db.execSQL("DROP TABLE IF EXISTS " + Accounts.TABLE_NAME);
            db.execSQL("DROP TABLE IF EXISTS " + Location2.TABLE_NAME);
            db.execSQL("DROP TABLE IF EXISTS " + Collector.TABLE_NAME);
            db.execSQL("DROP TABLE IF EXISTS " + MessageGroup.TABLE_NAME);
            db.execSQL("DROP TABLE IF EXISTS " + Preference2.TABLE_NAME);

        } catch (SQLiteException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Statements run in order, and a SQLiteException is caught and printed. If one statement
     * fails, the later tables are not created and the caller sees no error.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("CREATE TABLE ").append(Weibo.TABLE_NAME).append(" (")
                    .append(Weibo._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
                    .append(Weibo.BELONG_TO).append(" TEXT NOT NULL,")
                    .append(Weibo.TYPE).append(" INTEGER,")
                    .append(Weibo.TAG).append(" TEXT,")
                    .append(Weibo.WEIBO_ID).append(" TEXT NOT NULL,")
                    .append(Weibo.READ).append(" INTEGER,")
                    .append(Weibo.TIMELINE).append(" TEXT")
                    .append(");");

            db.execSQL(sb.toString());

            // clean the sql string builder.
            sb.delete(0, sb.length());
            // idx serves FrameProvider's weibo/<weiboid> lookups on weiboid; type_idx and tag_idx
            // serve filters on type and tag.
            sb.append("CREATE INDEX ").append("idx").append(" ON ")
                    .append(Weibo.TABLE_NAME)
                    .append("(").append(Weibo.WEIBO_ID).append(");");
            db.execSQL(sb.toString());

            sb.delete(0, sb.length());
            sb.append("CREATE INDEX ").append("type_idx").append(" ON ")
            .append(Weibo.TABLE_NAME)
            .append("(").append(Weibo.TYPE).append(");");
            db.execSQL(sb.toString());
            
            sb.delete(0, sb.length());
            sb.append("CREATE INDEX ").append("tag_idx").append(" ON ")
            .append(Weibo.TABLE_NAME)
            .append("(").append(Weibo.TAG).append(");");
            db.execSQL(sb.toString());
            
            sb.delete(0, sb.length());
            // timestamp orders accounts, which upgradeAccountPasswords reads newest first, and
            // Timestamp_idx below supports that ordering.
            sb.append("CREATE TABLE ").append(Accounts.TABLE_NAME).append(" (")
                    .append(Accounts._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
                    .append(Accounts.TIMESTAMP).append(" INTEGER,")
                    .append(Accounts.ACCOUNT).append(" TEXT NOT NULL,")
                    .append(Accounts.PASSWORD).append(" TEXT,")
                    .append(Accounts.SAVE_PWD).append(" INTEGER,")
                    .append(Accounts.AUTO_LOGIN).append(" INTEGER,")
                    .append(Accounts.LAST_LOGIN).append(" INTEGER DEFAULT 0,")
                    .append(Accounts.IS_DEFAULT).append(" INTEGER DEFAULT 0,")//default value is 0
                    .append(Accounts.KEY).append(" TEXT,")
                    .append(Accounts.SECRET).append(" TEXT,")
                    .append(Accounts.USER_INFO).append(" TEXT")
                    .append(");");

            db.execSQL(sb.toString());

            sb.delete(0, sb.length());

            sb.append("CREATE INDEX ").append("Timestamp_idx").append(" ON ")
                    .append(Accounts.TABLE_NAME)
                    .append("(").append(Accounts.TIMESTAMP).append(");");
            db.execSQL(sb.toString());
            
            sb.delete(0, sb.length());
            sb.append("CREATE TABLE ").append(Location2.TABLE_NAME).append(" (")
            .append(Location2._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
            .append(Location2.NAME).append(" TEXT,")
            .append(Location2.ADDRESS).append(" TEXT,")
            .append(Location2.VID).append(" TEXT,")
            .append(Location2.LATITUDE).append(" TEXT,")
            .append(Location2.LONGITUDE).append(" TEXT")
            .append(");");
            db.execSQL(sb.toString());
            
            sb.delete(0, sb.length());
            sb.append("CREATE TABLE ").append(Collector.TABLE_NAME).append(" (")
            .append(Collector._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
            .append(Collector.COLUMN_NAME).append(" TEXT")
            .append(");");
            db.execSQL(sb.toString());
            
            sb.delete(0, sb.length());

            // These are the same helpers onUpgrade calls, so a new install gets the same tables as
            // an upgraded one.
            createExtraTables(db);
            createMessageGroupTable(db);
            createPreferenceTables(db);
            createWaitForSendTables(db);
            createUserInfoTable(db);
            
        } catch (SQLiteException e1) {
            e1.printStackTrace(); 
        }
    }

    /**
     * Each case takes a database from that old version straight to version 7 and then breaks, with
     * no fall-through. For example, old version 4 re-encrypts passwords and creates the
     * waitforsend, welcomeinfo and userinfo tables, since it already has messagegroup and
     * preference.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        switch (oldVersion) {
            case 1: {
                // Cases 1 to 3 run their helpers only when the target version is above the old
                // one.
                if (1 < newVersion)  {
                    createExtraTables(db);
                    createMessageGroupTable(db);
                    createPreferenceTables(db);
                    createWaitForSendTables(db);
                    createUserInfoTable(db);
                    upgradeAccountPasswords(db);
                }
                break;
            }
            case 2: {
                if (2 < newVersion)  {
                    createMessageGroupTable(db);
                    createPreferenceTables(db);
                    createWaitForSendTables(db);
                    createUserInfoTable(db);
                    upgradeAccountPasswords(db);
                }
                break;
            }
            case 3: {
                if (3 < newVersion) {
                    createPreferenceTables(db);
                    createWaitForSendTables(db);
                    createUserInfoTable(db);
                    upgradeAccountPasswords(db);
                }
                break;
            }
            case 4: {
                upgradeAccountPasswords(db);
                createWaitForSendTables(db);
                createUserInfoTable(db);
                break;
            }
            case 5: {
                createWaitForSendTables(db);
                createUserInfoTable(db);
                break;
            }
            case 6:{
                createUserInfoTable(db);
                break;
            }
            // Any old version without its own case loses the data in the dropped tables, and the
            // schema is rebuilt from scratch.
            default: {
                    dropAllTables(db);
                    onCreate(db);
                }
                break;
        }
    }

}
