/*
 * Column names of the accounts table built in DatabaseHelper.onCreate; on upgrade, DatabaseHelper
 * overwrites PASSWORD with the result of PDEEngine.encrypt.
 */
package com.netease.wb.provider;

public interface AccountsColumns {
    public static final String TIMESTAMP = "timestamp";
    public static final String ACCOUNT = "account";
    public static final String PASSWORD = "password";
    public static final String AUTO_LOGIN = "autologin";
    public static final String SAVE_PWD = "savepwd";
    public static final String KEY = "key";
    public static final String SECRET = "secret";
    public static final String LAST_LOGIN = "lastlogin";
    /**
     * The table gives this column and LAST_LOGIN a default of 0, so rows inserted without them
     * read back 0.
     */
    public static final String IS_DEFAULT = "isdefault";
    public static final String USER_INFO = "userinfo";
}
