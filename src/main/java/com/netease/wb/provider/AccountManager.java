/*
 * Stores and reads login records for named accounts through the content provider at
 * Accounts.CONTENT_URI, keyed by the trimmed account name. One shared AccountManager, created by
 * getInstance, runs every member method against its saved context's content resolver. Writes
 * either update the row that queryAccounts finds or insert a new one. saveAccount and
 * setLastLoginAccount first clear lastlogin on all rows, so afterwards only the named account can
 * carry lastlogin = 1. Reads rebuild AccountInfo objects, decrypting the password through
 * PDEEngine, and getAccount caches the current name, which those two methods also set.
 */
package com.netease.wb.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.netease.comment.User;
import com.netease.config.app.Logger;
import com.netease.location.CommonUtils;
import com.netease.util.PDEEngine;

//weibo token access manager
public class AccountManager {
    //static methods
    public static Cursor queryAccounts(Context context, String account) {
        // With a null account, where and whereArgs stay null, so every row is returned; otherwise
        // the name is trimmed to match how the write methods store it.
        String where = null;
        String[] whereArgs = null;
        if (account != null) {
            where = "account = ?";
            whereArgs = new String[]{account.trim()};
        }
        // Newest timestamp first, so callers using moveToFirst read the most recently saved
        // matching row.
        return context.getContentResolver().query(
                Accounts.CONTENT_URI,
                null,
                where,
                whereArgs,
                "timestamp DESC");
    }

    /**
     * Shared instance, created lazily and then reused.
     */
    static AccountManager instance;

    /**
     * Synchronized so two threads calling at once cannot each construct a manager; later calls
     * ignore the passed context and keep the first one.
     */
    public static synchronized AccountManager getInstance(Context context) {
        if (instance == null) {
            instance = new AccountManager(context);
        }
        return instance;
    }

    /**
     * Counts all rows through a null filter; returns 0 when the resolver gives no cursor.
     */
    public static int countAccounts(Context context) {
        int ret = 0;
        Cursor cursor = queryAccounts(context, null);
        if (cursor != null) {
            ret = cursor.getCount();
            cursor.close();
        }
        return ret;
    }

    //member methods
    private Context mContext;
    private AccountManager(Context context) {
        mContext = context;
    }

    /**
     * Reads the first (newest) row matching the trimmed name, or the newest row overall when
     * account is null; returns null when nothing matches or the query fails, and closes the cursor
     * on both paths.
     */
    public AccountInfo findAccount(String account) {
        AccountInfo info = null;
        Cursor cursor = queryAccounts(mContext, account);
        if (cursor != null && cursor.moveToFirst()) {
            info = new AccountInfo(this);
            info.account = cursor.getString(cursor.getColumnIndex("account"));
            // saveAccount stores the password encrypted, so it is decrypted here before use.
            info.password = PDEEngine.decrypt(mContext, cursor.getString(cursor.getColumnIndex("password")));
            // Flags are stored as 1/0 integers; any nonzero value reads as true.
            info.autoLogin = cursor.getInt(cursor.getColumnIndex("autologin")) != 0;
            info.savePwd = cursor.getInt(cursor.getColumnIndex("savepwd")) != 0;
            info.key = cursor.getString(cursor.getColumnIndex("key"));
            info.secret = cursor.getString(cursor.getColumnIndex("secret"));
            cursor.close();
        } else {
            if (cursor != null) {
                cursor.close();
            }
        }
        return info;
    }

    /**
     * Cached current account name, filled lazily by getAccount and overwritten by saveAccount and
     * setLastLoginAccount.
     */
    private String account;

    /**
     * Loads the name once from findLastLoginAccount; if the table is empty it stays null, so the
     * next call tries again.
     */
    public String getAccount() {
        if (account == null) {
            AccountInfo info = findLastLoginAccount();
            if (info != null) {
                account = info.account;
            }
        }
        return account;
    }

    /**
     * Records a login: trims both inputs, ignores an empty name, makes this account the only
     * last-login row and upserts its flags, timestamp and encrypted password.
     */
    public void saveAccount(String account, String password, boolean savePwd, boolean autoLogin) {
        if (account != null) {
            account = account.trim();
        }
        if (password != null) {
            password = password.trim();
        }
        if (CommonUtils.isEmpty(account)) {
            return;
        }

        // The cache is set before the writes, so getAccount returns this name even if the provider
        // calls fail.
        this.account = account;
        String where = "account = ?";
        String[] whereArgs = {account};

        ContentValues cv = new ContentValues();

        //set all accounts's lastlogin = 0
        cv.clear();
        cv.put("lastlogin", 0);
        // Clearing every row first keeps the last-login mark on one account; doing it after the
        // upsert would wipe the new mark.
        mContext.getContentResolver().update(Accounts.CONTENT_URI, cv, null, null);

        //set current account
        cv.clear();
        // timestamp drives the DESC ordering used when several rows are returned.
        cv.put("timestamp", System.currentTimeMillis());
        cv.put("account", account);
        cv.put("savepwd", savePwd ? 1 : 0);
        cv.put("autologin", autoLogin ? 1 : 0);
        cv.put("lastlogin", 1);
        // A null password is stored as an empty string instead of being encrypted.
        if (password != null) {
            cv.put("password", PDEEngine.encrypt(mContext, password));
        } else {
            cv.put("password", "");
        }

        // The existence check picks update or insert: a first save of "alice" inserts a row, and a
        // second save updates that row instead of adding a duplicate. key and secret are not in
        // cv, so an update keeps them.
        Cursor cursor = queryAccounts(mContext, account);
        if (cursor != null && cursor.getCount() != 0) {
            mContext.getContentResolver().update(
                    Accounts.CONTENT_URI, cv, where, whereArgs);
        } else {
            mContext.getContentResolver().insert(Accounts.CONTENT_URI, cv);
        }

        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Writes the user object as JSON into the userinfo column of an existing row and never
     * inserts, so it returns false when no row matches or userInfo is null.
     */
    public boolean saveUserInfo(String account, User userInfo) {
        int ret = 0;
        if (account != null) {
            account = account.trim();
        }
        if (userInfo != null) {
            String info = userInfo.toJson().toString();
            String where = "account = ?";
            String[] whereArgs = {String.valueOf(account)};
            ContentValues cv = new ContentValues();
            cv.clear();
            cv.put("userinfo", info);
            ret = mContext.getContentResolver().update(
                    Accounts.CONTENT_URI, cv, where, whereArgs);
        }
        // True only if exactly one row was updated.
        return ret == 1;
    }

    /**
     * Stores key and secret, turning null into empty strings, by updating an existing row or
     * inserting a new one; returns false only for an empty name.
     */
    public boolean saveKeys(String account, String key, String secret) {
        Logger.log("WbAccMgr", account);
        if (account != null) {
            account = account.trim();
        }
        if (CommonUtils.isEmpty(account)) {
            return false;
        }

        String where = "account = ?";
        String[] whereArgs = {account};

        ContentValues cv = new ContentValues();

        //set current account
        cv.clear();
        if (key != null) {
            cv.put("key", key);
        } else {
            cv.put("key", "");
        }
        if (secret != null) {
            cv.put("secret", secret);
        } else {
            cv.put("secret", "");
        }

        Cursor cursor = queryAccounts(mContext, account);
        if (cursor != null && cursor.getCount() != 0) {
            mContext.getContentResolver().update(
                    Accounts.CONTENT_URI, cv, where, whereArgs);
        } else {
            // A new row needs the account name and a password value, here empty; this path sets no
            // lastlogin, timestamp or flags.
            cv.put("account", account);
            cv.put("password", "");
            mContext.getContentResolver().insert(Accounts.CONTENT_URI, cv);
        }

        if (cursor != null) {
            cursor.close();
        }
        return true;
    }

    /**
     * Changes only the autologin flag of an existing row; true only when exactly one row changed.
     */
    public boolean setAutoLogin(String account, boolean autoLogin) {
        int ret = 0;
        if (account != null) {
            account = account.trim();
        }
        if (!CommonUtils.isEmpty(account)) {
            String where = "account = ?";
            String[] whereArgs = {account};
            ContentValues cv = new ContentValues();
            cv.clear();
            cv.put("autologin", autoLogin ? 1 : 0);
            ret = mContext.getContentResolver().update(
                    Accounts.CONTENT_URI, cv, where, whereArgs);
        }
        return ret == 1;
    }

    /**
     * Prefers rows marked lastlogin = 1, newest first; if there are none it falls back to the
     * newest row of all, so it returns null only when the table is empty or the queries fail.
     */
    public AccountInfo findLastLoginAccount() {
        AccountInfo info = null;
        Cursor cursor = mContext.getContentResolver().query(
                Accounts.CONTENT_URI,
                null,
                "lastlogin = 1",
                null,
                "timestamp DESC");
        if (cursor == null || cursor.getCount() == 0) {
            if (cursor != null) {
                cursor.close();
            }
            // The first cursor is closed before being replaced so it is not left open.
            cursor = queryAccounts(mContext, null);
        }
        if (cursor != null && cursor.moveToFirst()) {
            info = new AccountInfo(this);
            info.account = cursor.getString(cursor.getColumnIndex("account"));
            info.password = PDEEngine.decrypt(mContext, cursor.getString(cursor.getColumnIndex("password")));
            info.autoLogin = cursor.getInt(cursor.getColumnIndex("autologin")) != 0;
            info.savePwd = cursor.getInt(cursor.getColumnIndex("savepwd")) != 0;
            info.key = cursor.getString(cursor.getColumnIndex("key"));
            info.secret = cursor.getString(cursor.getColumnIndex("secret"));
            cursor.close();
        } else {
            if (cursor != null) {
                cursor.close();
            }
        }
        return info;
    }

    /**
     * Same last-login marking as saveAccount without touching other columns; if the name has no
     * row, every mark is still cleared and none is set.
     */
    public void setLastLoginAccount(String account) {
        if (account != null) {
            account = account.trim();
        }
        if (CommonUtils.isEmpty(account)) {
            return;
        }

        this.account = account;
        String where = "account = ?";
        String[] whereArgs = {account};

        ContentValues cv = new ContentValues();

        //set all accounts's lastlogin = 0
        cv.clear();
        cv.put("lastlogin", 0);
        mContext.getContentResolver().update(Accounts.CONTENT_URI, cv, null, null);

        //set current account
        cv.clear();
        cv.put("lastlogin", 1);
        mContext.getContentResolver().update(Accounts.CONTENT_URI, cv, where, whereArgs);
    }

    /**
     * Changes only the savepwd flag; true only when exactly one row changed.
     */
    public boolean setSavePwd(String account, boolean savePwd) {
        int ret = 0;
        if (account != null) {
            account = account.trim();
        }
        if (!CommonUtils.isEmpty(account)) {
            String where = "account = ?";
            String[] whereArgs = {account};
            ContentValues cv = new ContentValues();
            cv.clear();
            cv.put("savepwd", savePwd ? 1 : 0);
            ret = mContext.getContentResolver().update(
                    Accounts.CONTENT_URI, cv, where, whereArgs);
        }
        return ret == 1;
    }

    /**
     * Reads only the userinfo column of the first matching row and parses it with User.parse;
     * returns null when there is no cursor, no row or the text is empty.
     */
    public User getUserInfo(String account) {
        User user = null;
        if (account != null) {
            account = account.trim();
        }
        String where = "account = ?";
        String[] whereArgs = {String.valueOf(account)};

        Cursor cur = mContext.getContentResolver().query(Accounts.CONTENT_URI,
                new String[]{"userinfo"}, where, whereArgs, null);
        if (cur != null && cur.moveToFirst()) {
            String temp = cur.getString(0);
            if (!CommonUtils.isEmpty(temp)) {
                user = User.parse(temp);
            }
        }
        if (cur != null) {
            cur.close();
        }
        return user;
    }

    /**
     * Deletes rows with the trimmed name and returns how many were removed; a null or empty name
     * deletes nothing and returns 0.
     */
    public int removeAccount(String account) {
        if (account != null) {
            account = account.trim();
        }
        if (CommonUtils.isEmpty(account)) {
            return 0;
        }
        String where = "account = ?";
        int ret = mContext.getContentResolver().delete(Accounts.CONTENT_URI, where, new String[]{account});
        return ret;
    }
}
