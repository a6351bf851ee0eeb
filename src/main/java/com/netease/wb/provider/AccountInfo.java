/*
 * Mutable holder for one stored account row: credentials, login flags and key/secret, bound to its
 * creating manager.
 */
package com.netease.wb.provider;

public class AccountInfo {
    public String account;
    public String password;
    public boolean autoLogin;
    public boolean savePwd;
    public String key;
    public String secret;
    final AccountManager manager;

    public AccountInfo(AccountManager manager) {
        this.manager = manager;
    }
}
