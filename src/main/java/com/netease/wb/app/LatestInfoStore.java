package com.netease.wb.app;

import android.content.Context;

import com.netease.location.CommonUtils;
import com.netease.wb.provider.Preferences;

/**
 * Per-account "latest info" slots (the last visit times the refreshes send) and the version the
 * app last ran as, kept in the preference table.
 */
public class LatestInfoStore {

    private static final String KEY_LATEST_INFO = "latest_info_";

    private static final String KEY_LAST_VERSION = "last_version";

    /**
     * Slot 3 is the hot-retweet and hot-topic visit time, slot 4 the follow and hot refresh time.
     */
    public static void saveLatestInfo(Context context, String account, String value, int slot) {
        Preferences.putString(context, account, KEY_LATEST_INFO + slot, value);
    }

    /**
     * A slot never saved reads as "0", a visit time of zero milliseconds.
     */
    public static String getLatestInfo(Context context, String account, int slot) {
        return Preferences.getString(context, account, KEY_LATEST_INFO + slot, "0");
    }

    /**
     * Never null: before the first saveLastVersion this is the empty string.
     */
    public static String getLastVersion(Context context) {
        String version = Preferences.getString(context, null, KEY_LAST_VERSION, "");
        return version != null ? version : "";
    }

    public static void saveLastVersion(Context context) {
        Preferences.putString(context, null, KEY_LAST_VERSION, CommonUtils.getVersionName(context));
    }
}
