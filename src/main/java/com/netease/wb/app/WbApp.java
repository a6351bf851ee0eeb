package com.netease.wb.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.netease.MblogPushClient;
import com.netease.comment.User;
import com.netease.wb.activity.ActivityStackManager;
import com.netease.wb.activity.LoginActivity;
import com.netease.wb.blog.BlogApi;
import com.netease.wb.provider.AccountManager;
import com.netease.wb.service.WeiboNotifier;

/**
 * The application: reachable from everywhere through getInstance().
 */
public class WbApp extends Application {

    private static WbApp instance;

    private static String channel;

    private MblogPushClient pushClient;

    private ShakeListener shakeListener = new ShakeListener(this);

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
        BlogApi.getInstance().setCurrentUser(new User());
        ActivityStackManager.getInstance().finishAll();
        LoginActivity.startNoParams(this, noParams);
    }

    public void exit() {
        ActivityStackManager.getInstance().finishAll();
    }

    public boolean isPushServiceStarted() {
        return pushClient != null;
    }

    /**
     * Connects the push client for the signed-in account; its pushes become notices.
     */
    public void startPushService() {
        pushClient = MblogPushClient.getInstance();
        pushClient.setAccountManager(AppInfoProvider.getInstance());
        PushReceiver receiver = new PushReceiver(this);
        pushClient.setListener(receiver);
        // The notifier shows @me, comment, message and new follower pushes.
        for (int type = WeiboNotifier.TYPE_AT_ME; type <= WeiboNotifier.TYPE_FOLLOWER; type++) {
            WeiboNotifier.getInstance(this).addListener(type, receiver);
        }
        pushClient.refreshLogin();
    }

    /**
     * The push login carries the notification settings: send it again after they change.
     */
    public void updatePushSettings() {
        if (pushClient != null) {
            pushClient.sendLogin(true);
        }
    }

    public void registerShakeSensor() {
        SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensorManager.registerListener(shakeListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_UI);
    }

    public void unregisterShakeSensor() {
        ((SensorManager) getSystemService(SENSOR_SERVICE)).unregisterListener(shakeListener);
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
