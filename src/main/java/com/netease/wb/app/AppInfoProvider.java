package com.netease.wb.app;

import android.content.Context;

import com.netease.blog.service.ReportContext;
import com.netease.comment.User;
import com.netease.config.app.DeviceInfo;
import com.netease.d.json.JsonArrayWrapper;
import com.netease.d.json.JsonObjectWrapper;
import com.netease.location.CommonUtils;
import com.netease.wb.provider.AccountInfo;
import com.netease.wb.provider.AccountManager;

import java.util.Hashtable;

/**
 * The app's ReportContext: the stored accounts and their OAuth token pairs (kept by AccountManager),
 * the values the manifest and the device give (consumer key and secret as app_key and channel
 * meta-data, version, device id) and the queue of analytics events.
 */
public class AppInfoProvider implements ReportContext {

    private static AppInfoProvider instance;

    /** User id per account name, as BlogService.setAccount reports it. */
    private final Hashtable userIds = new Hashtable();
    private String userId;
    private JsonArrayWrapper events = new JsonArrayWrapper();

    private AppInfoProvider() {
    }

    public static synchronized AppInfoProvider getInstance() {
        if (instance == null) {
            instance = new AppInfoProvider();
        }
        return instance;
    }

    Context getContext() {
        return WbApp.getInstance().getAppContext();
    }

    AccountManager getAccountManager() {
        return AccountManager.getInstance(getContext());
    }

    public String getToken(String account) {
        AccountInfo info = getAccountManager().findAccount(account);
        return info != null ? info.key : null;
    }

    public String getTokenSecret(String account) {
        AccountInfo info = getAccountManager().findAccount(account);
        return info != null ? info.secret : null;
    }

    public String getAppId() {
        return DeviceInfo.getAppKey();
    }

    public String getVersion() {
        return CommonUtils.getVersionName(getContext());
    }

    public String getDeviceId() {
        String id = DeviceInfo.getDeviceId();
        return id != null ? id : DeviceInfo.getFallbackDeviceId();
    }

    public String getUserId() {
        return userId;
    }

    public String getMid() {
        return DeviceInfo.getFallbackDeviceId();
    }

    public String getChannel() {
        return DeviceInfo.getChannel();
    }

    /** Records the user id of an account. */
    public void putParam(String name, String value) {
        if (name != null && value != null) {
            userIds.put(name, value);
        }
        userId = value;
    }

    /** Stores the token pair (value, alias) of an account; nulls clear it. */
    public void putParamWithAlias(String name, String value, String alias) {
        getAccountManager().saveKeys(name, value, alias);
    }

    public String getParam(String name) {
        return getToken(name);
    }

    public String getParamValue(String name) {
        return getTokenSecret(name);
    }

    /** The stored user of the account as JSON, or null. */
    public String getAlias(String name) {
        User user = getAccountManager().getUserInfo(name);
        return user != null ? user.toJson().toString() : null;
    }

    /** The last signed-in account and its password, or null. */
    public String[] getKeys() {
        AccountManager am = getAccountManager();
        String account = am.getAccount();
        AccountInfo info = account != null ? am.findAccount(account) : null;
        if (info == null) {
            return null;
        }
        return new String[] { info.account, info.password };
    }

    public synchronized int getEventCount() {
        return events.length();
    }

    public synchronized void addEvent(JsonObjectWrapper event) {
        events.add(event);
    }

    public synchronized void flushEvents() {
        events = new JsonArrayWrapper();
    }

    public synchronized String getBody() {
        return events.toString();
    }
}
