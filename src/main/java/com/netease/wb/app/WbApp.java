package com.netease.wb.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.netease.wb.activity.ActivityStackManager;
import com.netease.wb.activity.LoginActivity;
import com.netease.wb.provider.AccountManager;

/**
 * The application: reachable from everywhere through getInstance().
 */
public class WbApp extends Application {

    private static WbApp instance;

    private static String channel;

    public static WbApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            channel = info.metaData == null ? null : info.metaData.getString("channel");
        } catch (PackageManager.NameNotFoundException e) {
            channel = null;
        }
    }

    public Context getAppContext() {
        return getApplicationContext();
    }

    /**
     * Leaves the current account and shows the login screen; noParams leaves its fields empty.
     */
    public void logout(boolean noParams) {
        AccountManager accountManager = AccountManager.getInstance(this);
        accountManager.setAutoLogin(accountManager.getAccount(), false);
        ActivityStackManager.getInstance().finishAll();
        LoginActivity.startNoParams(this, noParams);
    }

    public void exit() {
        ActivityStackManager.getInstance().finishAll();
    }

    public static boolean isWowChannel() {
        return "Wow".equals(channel);
    }

    public static boolean isZhihuiyunChannel() {
        return "Zhihuiyun".equals(channel);
    }

    public static boolean isSamsungChannel() {
        return "Samsung".equals(channel);
    }

    public static boolean is91Channel() {
        return "91".equals(channel);
    }

    public static boolean isChannelVersion() {
        return channel != null;
    }
}
