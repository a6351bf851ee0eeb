/*
 * Stores and serves the app's user settings and runs the settings screen that edits them. Static
 * getters and setters read or write one private preferences file named after the package, which is
 * the same file PreferenceManager's default preferences use. So values chosen on the screen,
 * values read elsewhere in the app, and the registered change listener all see one store. Several
 * getters are read-and-clear flags: the first call returns true and stores false. Static listener
 * lists let other screens register for setting changes. The activity builds the preference tree in
 * onCreate, fills in summaries, opens choice dialogs on clicks, and refreshes the pending-send
 * count in onResume.
 */
package com.netease.wb.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.Window;
import android.widget.Toast;

import com.netease.config.app.DeviceInfo;
import com.netease.location.CommonUtils;
import com.netease.resources.R;
import com.netease.wb.app.WbApp;
import com.netease.wb.blog.BlogApi;
import com.netease.wb.blog.MessageDispatcher;
import com.netease.wb.provider.AccountManager;
import com.netease.wb.provider.MessageProvider;
import com.netease.wb.sync.CacheProgressListener;
import com.netease.wb.widget.DialogHelper;

import java.util.LinkedList;
import java.util.List;

/**
 * Static members lock on the class object, so the synchronized getters and setters never overlap
 * within one process. Instance members exist only while the settings screen is open.
 */
public class SettingActivity extends PreferenceActivity {
    // preference keys
    public final static String KEY_BROWSE_MODE = "browse_mode";
    /**
     * ListPreference stores its choice as a string, so the getters for this key and for the browse
     * mode parse the stored string into an int instead of calling getInt.
     */
    public final static String KEY_NON_WIFI_TEXT_MODE = "non_wifi_text_mode";
    public final static String KEY_FAST_SCROLL = "fast_scroll";
    public static final String KEY_AUTO_ROTATE = "auto_rotate";
    public static final String KEY_HOME_REFRESH_NEW = "home_refresh_new";
    public static final String KEY_NEW_MICROLIFE = "new_microlife";
    public static final String KEY_REGISTER_NUMBER = "register_number";
    public static final String KEY_REGISTER_FIRST_LOGIN = "register_first_login";
    public final static String KEY_QUICK_RETWEET_SETTING = "quick_retweet_setting";
    /**
     * This key holds a version name string, not a boolean; isVersionFirstTime compares the stored
     * name with the running one and then overwrites it.
     */
    public final static String KEY_VERSION_FIRST_TIME = "version_the_first_time";
    public final static String KEY_SHAKE_FIRST_TIME = "shake_first_time";
    public final static String KEY_NEW_MAIL_FIRST_TIME = "new_mail_first_time";
    public final static String KEY_NEW_MAIL_REMINDER = "new_mail_reminder";
    public final static String KEY_QUERY_MAIL = "query_mail";
    /**
     * The only setting here stored with putInt/getInt rather than as a string; the setter and
     * getter must keep using the int form or the read will fail on type.
     */
    public final static String KEY_SAVE_TURN_DEGREE = "save_turn_degree";
    /**
     * The four last-update keys hold long values; their getters take a caller-supplied default, so
     * callers choose what "never updated" means.
     */
    public final static String KEY_HOME_LAST_UPDATE = "home_last_update_time";
    public final static String KEY_ATME_LAST_UPDATE = "atme_last_update_time";
    public final static String KEY_COMMENT_LAST_UPDATE = "commenttome_last_update_time";
    public final static String KEY_MESSAGE_GROUP_LAST_UPDATE = "messagegroup_last_update_time";
    /**
     * The keys from here to KEY_FIRST_WAIT_FOR_SEND_TIP, except KEY_WAIT_FOR_SEND and
     * KEY_AUTO_ADD_LOCATION, back one-shot flags: missing means true, and the matching getter
     * stores false on its first call.
     */
    public final static String KEY_FIRST_QUICK_RETWEET = "first_quick_retweet";
    public final static String KEY_FIRST_QUICK_RETWEET_TIMELINE = "first_quick_retweet_timeline";
    public final static String KEY_FIRST_SEND_BLOG = "first_send_blog";
    public final static String KEY_WAIT_FOR_SEND = "wait_for_send";
    public final static String KEY_FIRST_MICROLIFE = "first_microlife";
    public final static String KEY_FIRST_MICROLIFE_GROUP = "first_microlife_group";
    public final static String KEY_FIRST_MICROLIFE_TITLE_ANIM = "first_microlife_title_anim";
    public final static String KEY_FIRST_STATUS_DETAIL = "first_status_detail";
    public final static String KEY_AUTO_ADD_LOCATION = "auto_add_location";
    public final static String KEY_FIRST_WAIT_FOR_SEND_TIP = "first_wait_for_send_tip";
    //提醒类型
    public final static String KEY_TIP_TYPE = "tiptype";
    //字号
    public final static String KEY_TEXT_SIZE = "textsize";
    //更新周期
    public final static String KEY_REFRESH_TIME = "reflashtime";
    //查看图片像素
    public final static String KEY_PHOTO_PIX = "photopix_new";
    //清理缓存的设置
    public final static String KEY_CLEAR_CACHE = "clearcache";
    public final static String KEY_LOCATION_CTL = "locationctl";
    /**
     * These three booleans default to true when absent, and their index order (head pictures,
     * images, database) is the order used by clearCacheChecked and setClearCacheOptions.
     */
    public final static String KEY_CLEAR_HEAD_PIC = "cleare_head_pic";
    public final static String KEY_CLEAR_IMAGES = "cleare_images";
    public final static String KEY_CLEAR_DATABASE = "cleare_database";
    /**
     * Initial ticks for the clear-cache dialog, in head-picture, images, database order.
     * onPreferenceTreeClick replaces it with the stored values each time the dialog opens.
     */
    boolean[] clearCacheChecked = {true, true, true};
    //提醒内容
    public final static String KEY_TIP_CONTENT = "tipcontent";
    /**
     * Key declaration order here differs from the index order used by the tip-content dialog and
     * setTipContentOptions (statuses, at, comment, follows, private message).
     */
    public final static String KEY_TIP_STATUSES = "tipstatuses";
    public final static String KEY_TIP_FOLLOWES = "tipfollowes";
    public final static String KEY_TIP_PRIVATE_MSG = "tipprivatemsg";
    public final static String KEY_TIP_AT = "tip_at";
    public final static String KEY_TIP_COMMENT = "tip_comment";
    /**
     * Initial ticks for the tip-content dialog in statuses, at, comment, follows, private-message
     * order. They match the getter defaults: only statuses defaults to false.
     * onPreferenceTreeClick rebuilds it from storage before each show.
     */
    boolean[] tipContentChecked = {false, true, true, true, true};
    public final static String KEY_TIP_TIME = "tip_time";
    public final static String KEY_AUTO_REMINDER = "auto_reminder";
    public final static String KEY_VIBRATE_PREFERENCE = "vibrate_preference";
    public final static String KEY_RINGTONE_PREFERENCE = "ringtone_preference";
    public final static String KEY_VIBRATE_NEW_MAIL = "vibrate_new_mail";
    public final static String KEY_RINGTONE_NEW_MAIL = "ringtone_new_mail";
    public final static String KEY_CHANGE_SKIN = "changeskin";
    public final static String KEY_CHECK_NEW_VERSION = "checkNewVersion";
    public final static int LIMIT_200 = 200;
    public final static int DEFAULT_MODE = 0;
    /**
     * Set by findPreference in onCreate and null until then; each may also stay null if the loaded
     * XML lacks that key.
     */
    ListPreference browseModePreference = null;
    ListPreference nonWifiTextModePreference = null;
    /**
     * onCreate assigns this before updateSettingSummaries runs, because updateSummaryTime writes
     * its summary.
     */
    PreferenceScreen tipTimePreference = null;
    private CheckBoxPreference newMailReminderPreference = null;

    /**
     * The lists are static, so they outlive any activity instance and keep strong references to
     * every listener until it is removed. LinkedList allows duplicates, so adding one listener
     * twice stores it twice.
     */
    static List<FastScrollChangeListener> homeListeners = new LinkedList<FastScrollChangeListener>();
    static List<RefreshTimeChangeListener> refreshTimeListeners = new LinkedList<RefreshTimeChangeListener>();
    static List<AutoRotateChangeListener> autoRotateListeners = new LinkedList<AutoRotateChangeListener>();
    static List<QuickRetweetChangeListener> quickRetweetListeners = new LinkedList<QuickRetweetChangeListener>();
    static List<TextSizeChangeListener> textSizeListeners = new LinkedList<TextSizeChangeListener>();
    static List<BrowseModeChangeListener> browseModeListeners = new LinkedList<BrowseModeChangeListener>();
    static List<NonWifiModeChangeListener> nonWifiListeners = new LinkedList<NonWifiModeChangeListener>();

    /**
     * Registration methods append under the class lock. Nothing checks for an existing entry, so
     * callers that may register more than once should test with the matching has method first
     * where one exists.
     */
    public static synchronized void addBrowseModeListener(BrowseModeChangeListener l) {
        browseModeListeners.add(l);
    }

    public static synchronized void addNonWifiModeChangeListener(NonWifiModeChangeListener l) {
        nonWifiListeners.add(l);
    }

    public static synchronized void addQuickRetweetChangeListener(QuickRetweetChangeListener l) {
        quickRetweetListeners.add(l);
    }

    public static synchronized void registerTextSizeListener(TextSizeChangeListener l) {
        textSizeListeners.add(l);
    }

    public static synchronized void addAutoRotateChangeListener(AutoRotateChangeListener l) {
        autoRotateListeners.add(l);
    }

    public static synchronized void addHomeListener(FastScrollChangeListener l) {
        homeListeners.add(l);
    }

    public static synchronized void addRefreshTimeChangeListener(RefreshTimeChangeListener l) {
        refreshTimeListeners.add(l);
    }

    /**
     * List.remove drops only the first matching entry, so a listener added twice needs two
     * removals.
     */
    public static synchronized void removeBrowseModeListener(BrowseModeChangeListener l) {
        browseModeListeners.remove(l);
    }

    public static synchronized void removeNonWifiModeChangeListener(NonWifiModeChangeListener l) {
        nonWifiListeners.remove(l);
    }

    public static synchronized void removeQuickRetweetChangeListener(QuickRetweetChangeListener l) {
        quickRetweetListeners.remove(l);
    }

    public static synchronized void unregisterTextSizeListener(TextSizeChangeListener l) {
        textSizeListeners.remove(l);
    }

    public static synchronized void removeAutoRotateChangeListener(AutoRotateChangeListener l) {
        autoRotateListeners.remove(l);
    }

    public static synchronized void removeHomeListener(FastScrollChangeListener l) {
        homeListeners.remove(l);
    }

    public static synchronized void removeRefreshTimeChangeListener(RefreshTimeChangeListener l) {
        refreshTimeListeners.remove(l);
    }

    /**
     * Only the browse-mode, non-Wi-Fi and text-size lists have a membership check; the other lists
     * offer just add and remove.
     */
    public static synchronized boolean hasBrowseModeListener(BrowseModeChangeListener l) {
        return browseModeListeners.contains(l);
    }

    public static synchronized boolean hasNonWifiModeChangeListener(NonWifiModeChangeListener l) {
        return nonWifiListeners.contains(l);
    }

    public static synchronized boolean hasTextSizeListener(TextSizeChangeListener l) {
        return textSizeListeners.contains(l);
    }

    /**
     * Falls back to "1" only when the read itself throws, for example if the key was written with
     * a non-string type. The parse below sits outside the try, so the stored text must be a valid
     * integer.
     */
    public static synchronized int getBrowseMode(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        String mode;
        try {
            mode = prefs.getString(KEY_BROWSE_MODE, "1");
        } catch (Exception e) {
            e.printStackTrace();
            mode = "1";
        }

        // For example, a stored "2" returns 2, and an absent key gives "1", which returns 1.
        return Integer.valueOf(mode);
    }

    /**
     * Defaults to "0" when the key is missing. The three values the screen shows summaries for are
     * 0, 1 and 2 (see onCreate).
     */
    public static synchronized int getNonWifiTextMode(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        return Integer.valueOf(prefs.getString(KEY_NON_WIFI_TEXT_MODE, "0"));
    }

    /**
     * Each boolean getter below returns its own hard-coded default when the key has never been
     * written, so the default in code is the effective factory setting.
     */
    public static synchronized boolean isFastScroll(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        return prefs.getBoolean(KEY_FAST_SCROLL, true);
    }

    public static synchronized boolean isAutoRotate(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        return prefs.getBoolean(KEY_AUTO_ROTATE, false);
    }

    public static synchronized boolean isHomeRefreshNew(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        return prefs.getBoolean(KEY_HOME_REFRESH_NEW, true);
    }

    public static synchronized boolean isNewMicrolife(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        return prefs.getBoolean(KEY_NEW_MICROLIFE, true);
    }

    public static synchronized String getRegisterNumber(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        // Returns null, not an empty string, when no number has been stored.
        return prefs.getString(KEY_REGISTER_NUMBER, null);
    }

    public static synchronized boolean isRegisterFirstLogin(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        return prefs.getBoolean(KEY_REGISTER_FIRST_LOGIN, false);
    }

    /**
     * Returns true once per distinct version name and false on later calls. The current name is
     * written back on every call with a non-null name, so a second call in the same version sees
     * equal strings.
     */
    public static synchronized boolean isVersionFirstTime(Context ctx) {
        boolean bFirstTimeThisVersion = false;

        SharedPreferences prefs = ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        String lastVersion = prefs.getString(KEY_VERSION_FIRST_TIME, "");
        String curVersion = CommonUtils.getVersionName(ctx);
        // When the version name cannot be obtained, nothing is stored and the result stays false.
        if (curVersion != null) {
            prefs.edit().putString(KEY_VERSION_FIRST_TIME, curVersion).commit();

            // A fresh install has no stored name, so the comparison is against the getString
            // default and differs for a normal version name.
            if (!curVersion.equals(lastVersion)) {
                bFirstTimeThisVersion = true;
            }
        }

        return bFirstTimeThisVersion;
    }

    public static synchronized String getQueryMail(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        // The default is returned as-is whenever no query mail has been saved through
        // setQueryMail.
        return prefs.getString(KEY_QUERY_MAIL, "@163.com");
    }

    /**
     * Read-and-clear: the first call after install returns true and commits false, so every later
     * call returns false. The class lock keeps two threads from both seeing true.
     */
    public static synchronized boolean isShakeFirstTime(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        boolean isFirstTime = prefs.getBoolean(KEY_SHAKE_FIRST_TIME, true);
        if (isFirstTime) {
            prefs.edit().putBoolean(KEY_SHAKE_FIRST_TIME, false).commit();
        }
        return isFirstTime;
    }

    public static synchronized boolean isNewMailFirstTime(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        boolean isFirstTime = prefs.getBoolean(KEY_NEW_MAIL_FIRST_TIME, true);
        if (isFirstTime) {
            prefs.edit().putBoolean(KEY_NEW_MAIL_FIRST_TIME, false).commit();
        }
        return isFirstTime;
    }

    public static synchronized int getSaveTurnDegree(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        return prefs.getInt(KEY_SAVE_TURN_DEGREE, 0);
    }

    /**
     * Same read-and-clear pattern as isShakeFirstTime, applied to each first-time hint key in turn
     * through isFirstWaitForSendTip.
     */
    public static synchronized boolean isFirstQuickRetweet(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        boolean isFirst = prefs.getBoolean(KEY_FIRST_QUICK_RETWEET, true);
        if (isFirst) {
            prefs.edit().putBoolean(KEY_FIRST_QUICK_RETWEET, false).commit();
        }
        return isFirst;
    }

    public static synchronized boolean isFirstQuickRetweetTimeline(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        boolean isFirst = prefs.getBoolean(KEY_FIRST_QUICK_RETWEET_TIMELINE, true);
        if (isFirst) {
            prefs.edit().putBoolean(KEY_FIRST_QUICK_RETWEET_TIMELINE, false).commit();
        }
        return isFirst;
    }

    public static synchronized boolean isFirstSendBlog(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        boolean isFirst = prefs.getBoolean(KEY_FIRST_SEND_BLOG, true);
        if (isFirst) {
            prefs.edit().putBoolean(KEY_FIRST_SEND_BLOG, false).commit();
        }
        return isFirst;
    }

    public static synchronized boolean isFirstMicrolife(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        boolean isFirst = prefs.getBoolean(KEY_FIRST_MICROLIFE, true);
        if (isFirst) {
            prefs.edit().putBoolean(KEY_FIRST_MICROLIFE, false).commit();
        }
        return isFirst;
    }

    public static synchronized boolean isFirstMicrolifeGroup(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        boolean isFirst = prefs.getBoolean(KEY_FIRST_MICROLIFE_GROUP, true);
        if (isFirst) {
            prefs.edit().putBoolean(KEY_FIRST_MICROLIFE_GROUP, false).commit();
        }
        return isFirst;
    }

    public static synchronized boolean isFirstMicrolifeTitleAnim(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        boolean isFirst = prefs.getBoolean(KEY_FIRST_MICROLIFE_TITLE_ANIM, true);
        if (isFirst) {
            prefs.edit().putBoolean(KEY_FIRST_MICROLIFE_TITLE_ANIM, false).commit();
        }
        return isFirst;
    }

    public static synchronized boolean isFirstStatusDetail(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        boolean isFirst = prefs.getBoolean(KEY_FIRST_STATUS_DETAIL, true);
        if (isFirst) {
            prefs.edit().putBoolean(KEY_FIRST_STATUS_DETAIL, false).commit();
        }
        return isFirst;
    }

    public static synchronized boolean isAutoAddLocation(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        return prefs.getBoolean(KEY_AUTO_ADD_LOCATION, true);
    }

    public static synchronized boolean isFirstWaitForSendTip(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        boolean isFirst = prefs.getBoolean(KEY_FIRST_WAIT_FOR_SEND_TIP, true);
        if (isFirst) {
            prefs.edit().putBoolean(KEY_FIRST_WAIT_FOR_SEND_TIP, false).commit();
        }
        return isFirst;
    }

    /**
     * Unlike the other first-time getters, this one only reads. The flag changes only through
     * setFirstHomeScroll, and the key is a literal shared with that setter.
     */
    public static synchronized boolean isFirstHomeScroll(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        return prefs.getBoolean("first_home_scroll", true);
    }

    //是否启用快速转发功能
    public static synchronized boolean isQuickRetweetSetting(Context context) {
        // The initial false is always overwritten; an unset key yields true.
        boolean value = false;
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        value = prefs.getBoolean(KEY_QUICK_RETWEET_SETTING, true);
        return value;
    }

    /**
     * The tip type is stored as a string by the list preference and parsed here; missing means 0.
     */
    public static synchronized int getTipType(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        int type = Integer.valueOf(prefs.getString(KEY_TIP_TYPE, "0"));
        return type;
    }

    /**
     * Returns the caller's defValue when no home update time has been saved yet.
     */
    public static synchronized long getHomeLastUpdateTime(Context ctx, long defValue) {
        SharedPreferences prefs = ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        return prefs.getLong(KEY_HOME_LAST_UPDATE, defValue);
    }

    /**
     * Each setter commits synchronously, so a following getter call in any thread sees the new
     * time.
     */
    public static synchronized void setHomeLastUpdateTime(Context ctx, long t) {
        SharedPreferences prefs = ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        prefs.edit().putLong(KEY_HOME_LAST_UPDATE, t).commit();
    }

    public static synchronized long getAtmeLastUpdateTime(Context ctx, long defValue) {
        SharedPreferences prefs = ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        return prefs.getLong(KEY_ATME_LAST_UPDATE, defValue);
    }

    public static synchronized void setAtmeLastUpdateTime(Context ctx, long t) {
        SharedPreferences prefs = ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        prefs.edit().putLong(KEY_ATME_LAST_UPDATE, t).commit();
    }

    public static synchronized long getCommentLastUpdateTime(Context ctx, long defValue) {
        SharedPreferences prefs = ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        return prefs.getLong(KEY_COMMENT_LAST_UPDATE, defValue);
    }

    public static synchronized void setCommentLastUpdateTime(Context ctx, long t) {
        SharedPreferences prefs = ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        prefs.edit().putLong(KEY_COMMENT_LAST_UPDATE, t).commit();
    }

    public static synchronized long getMessageGroupLastUpdateTime(Context ctx, long defValue) {
        SharedPreferences prefs = ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        return prefs.getLong(KEY_MESSAGE_GROUP_LAST_UPDATE, defValue);
    }

    public static synchronized void setMessageGroupLastUpdateTime(Context ctx, long t) {
        SharedPreferences prefs = ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        prefs.edit().putLong(KEY_MESSAGE_GROUP_LAST_UPDATE, t).commit();
    }

    //字号
    public static synchronized int getTextSize(Context ctx) {
        // Text size is kept as a string; with no stored value the result is 16.
        SharedPreferences prefs = ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE);

        int photoTextSize = Integer.valueOf(prefs.getString(KEY_TEXT_SIZE, "16"));
        return photoTextSize;
    }

    //更新周期
    public static synchronized int getRefreshTime(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        // Stored as a string and defaults to 300 when unset; the unit is whatever the caller of
        // getRefreshTime treats it as.
        int refreshTime = Integer.valueOf(prefs.getString(KEY_REFRESH_TIME, "300"));
        return refreshTime;
    }

    //查看图片的像素数
    public static synchronized int getPhotoPix(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        // setPhotoPix writes this key as a string, so it is parsed back here; an unset key gives
        // 0.
        int PhotoPix = Integer.parseInt(prefs.getString(KEY_PHOTO_PIX, "0"));
        return PhotoPix;
    }

    /**
     * Maps the photo-pixel choice to a size limit. Choice 0 adapts to the network: 1200 on Wi-Fi,
     * 600 on a high-speed mobile network, else 320. Choices 1, 2 and 3 fix 1200, 600 and 320. For
     * example, a stored "0" on a slow mobile link gives 320, and a stored "2" gives 600 regardless
     * of network.
     */
    public static synchronized int getImageSizeLimit(Context ctx) {
        int limit = 0;
        switch (getPhotoPix(ctx)) {
            case 0:
                // Wi-Fi is tested first, so a device that reports both Wi-Fi and high-speed mobile
                // gets 1200.
                if (CommonUtils.isWifiConnected(ctx)) {
                    limit = 1200;
                } else if (CommonUtils.isHighSpeedNetwork(ctx)) {
                    limit = 600;
                } else {
                    limit = 320;
                }
                break;
            case 1:
                limit = 1200;
                break;
            case 2:
                limit = 600;
                break;
            case 3:
                limit = 320;
                break;
            // Any other stored number, for example 5, falls back to the middle size of 600.
            default:
                limit = 600;
                break;
        }
        return limit;
    }

    public static synchronized void setSaveTurnDegree(Context ctx, int degree) {
        SharedPreferences prefs = ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        prefs.edit().putInt(KEY_SAVE_TURN_DEGREE, degree).commit();
    }

    //是否需要清理缓存设置的方法
    public static synchronized boolean isClearCacheEnabled(Context ctx) {
        // Any stored value other than "0" counts as enabled; an unset key reads as "0" and so
        // returns false.
        SharedPreferences prefs = ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        String rs = prefs.getString(KEY_CLEAR_CACHE, "0");
        return !rs.equals("0");
    }

    /**
     * The four time-window getters and setters are not synchronized, unlike the rest, so a reader
     * can see a new start hour paired with an old start minute during concurrent writes.
     */
    public static int getStartHour(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        // With nothing stored, the window runs from 9:00 to 21:00.
        int hour = prefs.getInt(KEY_START_HOUR, 9);
        return hour;
    }

    public static int getEndHour(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        int hour = prefs.getInt(KEY_END_HOUR, 21);
        return hour;
    }

    public static int getStartMinute(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        // The literal 00 is just zero; unset minutes read as 0.
        int mintue = prefs.getInt(KEY_START_MINUTE, 00);
        return mintue;
    }

    public static int getEndMinute(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        int minuet = prefs.getInt(KEY_END_MINUTE, 00);
        return minuet;
    }

    //是否需要清理头像缓存
    public static synchronized boolean isClearHeadPic(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        // All three clear options default to true, matching the initial clearCacheChecked array.
        boolean rs = prefs.getBoolean(KEY_CLEAR_HEAD_PIC, true);
        return rs;
    }

    //是否需要清理缓存的图片
    public static synchronized boolean isClearImages(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        boolean rs = prefs.getBoolean(KEY_CLEAR_IMAGES, true);
        return rs;
    }

    //是否需要清理数据库
    public static synchronized boolean isClearDatabase(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        boolean rs = prefs.getBoolean(KEY_CLEAR_DATABASE, true);
        return rs;
    }

    public static synchronized boolean isTipStatuses(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        // Status tips are the only tip-content option that defaults to off.
        boolean rs = prefs.getBoolean(KEY_TIP_STATUSES, false);
        return rs;
    }

    public static synchronized boolean isTipFollows(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        boolean rs = prefs.getBoolean(KEY_TIP_FOLLOWES, true);
        return rs;
    }

    public static synchronized boolean isTipPrivateMsg(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        boolean rs = prefs.getBoolean(KEY_TIP_PRIVATE_MSG, true);
        return rs;
    }

    public static synchronized boolean isTipAt(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        boolean rs = prefs.getBoolean(KEY_TIP_AT, true);
        return rs;
    }

    public static synchronized boolean isTipComment(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        boolean rs = prefs.getBoolean(KEY_TIP_COMMENT, true);
        return rs;
    }

    /**
     * Defaults to true when unset.
     */
    public static synchronized boolean isAutoReminder(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        boolean rs = prefs.getBoolean(KEY_AUTO_REMINDER, true);
        return rs;
    }

    public static synchronized boolean isVibratePreference(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        boolean rs = prefs.getBoolean(KEY_VIBRATE_PREFERENCE, true);
        return rs;
    }

    public static synchronized String getRingtonePreference(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        // A null result means no ringtone has been chosen.
        return prefs.getString(KEY_RINGTONE_PREFERENCE, null);
    }

    public static synchronized boolean isNewMailReminder(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        return prefs.getBoolean(KEY_NEW_MAIL_REMINDER, false);
    }

    /**
     * Returned as the raw string; updateTipTimeSummary gives summaries for "0" through "4", and
     * "0" is the default.
     */
    public static synchronized String getTipTime(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        return prefs.getString(KEY_TIP_TIME, "0");
    }

    public static synchronized String getRingtoneNewMail(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        return prefs.getString(KEY_RINGTONE_NEW_MAIL, null);
    }

    public static synchronized boolean isVibrateNewMail(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        boolean rs = prefs.getBoolean(KEY_VIBRATE_NEW_MAIL, true);
        return rs;
    }

    public static synchronized int getChangeSkin(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        // Parsed from a string like the other list settings; unset means skin 0.
        int photoTextSize = Integer.valueOf(prefs.getString(KEY_CHANGE_SKIN, "0"));
        return photoTextSize;
    }

    /**
     * Instance copies of the reminder window, filled by updateSettingSummaries on each call.
     */
    int startHour;
    int startMinute;
    int endHour;
    int endMinute;
    /**
     * These keys are static but not final, unlike the others, so any code that reassigns one moves
     * reads and writes of that setting to a different key.
     */
    public static String KEY_START_HOUR = "start_hour";
    public static String KEY_START_MINUTE = "start_minute";
    public static String KEY_END_HOUR = "end_hour";
    public static String KEY_END_MINUTE = "end_minute";

    /*
     * 设置方法
     */
    //设置提醒时间段的方法
    public static void setStartHour(Context ctx, int startHourPara) {
        // Each time-window setter commits a single int, so a full window change takes four
        // separate commits.
        SharedPreferences prefs = ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        prefs.edit().putInt(KEY_START_HOUR, startHourPara).commit();
    }

    public static void setStartMinute(Context ctx, int startMinutePara) {
        SharedPreferences prefs = ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        prefs.edit().putInt(KEY_START_MINUTE, startMinutePara).commit();
    }

    public static void setEndHour(Context ctx, int endHourPara) {
        SharedPreferences prefs = ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        prefs.edit().putInt(KEY_END_HOUR, endHourPara).commit();
    }

    public static void setEndMinute(Context ctx, int endMinutePara) {
        SharedPreferences prefs = ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        prefs.edit().putInt(KEY_END_MINUTE, endMinutePara).commit();
    }

    //查看图片的像素数的方法
    public static synchronized void setPhotoPix(Context ctx, int photoPix) {
        SharedPreferences prefs = ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        // Written as a string, not an int, so getPhotoPix's parseInt and the list preference read
        // the same form.
        prefs.edit().putString(KEY_PHOTO_PIX, String.valueOf(photoPix)).commit();
    }

    public static synchronized void setRegisterNumber(Context ctx, String registerNumber) {
        SharedPreferences prefs = ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        prefs.edit().putString(KEY_REGISTER_NUMBER, registerNumber).commit();
    }

    public static synchronized void setRegisterFirstLogin(Context ctx, boolean isRegisterFirstLogin) {
        SharedPreferences prefs = ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        prefs.edit().putBoolean(KEY_REGISTER_FIRST_LOGIN, isRegisterFirstLogin).commit();
    }

    public static synchronized void setQueryMail(Context ctx, String queryMail) {
        SharedPreferences prefs = ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        prefs.edit().putString(KEY_QUERY_MAIL, queryMail).commit();
    }

    //设置提醒时间段的方法
    public static synchronized void setTipTime(Context ctx, String time) {
        SharedPreferences prefs = ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        // The time value is stored as given; no check limits it to the values updateTipTimeSummary
        // shows.
        prefs.edit().putString(KEY_TIP_TIME, time).commit();
    }

    public static synchronized void setNewMailReminder(Context ctx, boolean reminder) {
        SharedPreferences prefs = ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        prefs.edit().putBoolean(KEY_NEW_MAIL_REMINDER, reminder).commit();
        // The value is committed before updatePushSettings runs, so the app reads the new setting.
        WbApp.getInstance().updatePushSettings();
    }

    //是否需要自动添加地点信息
    public static synchronized void setAutoAddLocation(Context ctx, boolean add) {
        SharedPreferences prefs = ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        prefs.edit().putBoolean(KEY_AUTO_ADD_LOCATION, add).commit();
    }

    public static synchronized void setFirstHomeScroll(Context context, boolean isFirst) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        // Uses the same literal key as isFirstHomeScroll; the two must change together.
        prefs.edit().putBoolean("first_home_scroll", isFirst).commit();
    }

    //设置清理缓存选项的方法
    public static synchronized void setClearCacheOptions(Context ctx, boolean[] options) {
        // Needs at least three entries; with fewer, nothing is written and no error is raised.
        if (options.length > 2) {
            SharedPreferences prefs = ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE);
            // Indices 0, 1 and 2 map to head pictures, images and database, the same order as
            // clearCacheChecked. Each value is committed on its own, so a failure part-way leaves
            // earlier ones saved.
            prefs.edit().putBoolean(KEY_CLEAR_HEAD_PIC, options[0]).commit();
            prefs.edit().putBoolean(KEY_CLEAR_IMAGES, options[1]).commit();
            prefs.edit().putBoolean(KEY_CLEAR_DATABASE, options[2]).commit();
        }
    }

    //设置提醒内容的方法
    public static synchronized void setTipContentOptions(Context ctx, boolean[] options) {
        // Index order is statuses, at, comment, follows, private message, matching the array built
        // in onPreferenceTreeClick, not the key declaration order. The write of options[4] below
        // needs a fifth element.
        if (options.length > 3) {
            SharedPreferences prefs = ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE);
            prefs.edit().putBoolean(KEY_TIP_STATUSES, options[0]).commit();
            prefs.edit().putBoolean(KEY_TIP_AT, options[1]).commit();
            prefs.edit().putBoolean(KEY_TIP_COMMENT, options[2]).commit();
            prefs.edit().putBoolean(KEY_TIP_FOLLOWES, options[3]).commit();
            prefs.edit().putBoolean(KEY_TIP_PRIVATE_MSG, options[4]).commit();
        }
    }

    /*
     * 显示方法
     */
    //读取提醒时间段并更新摘要
    private void updateSettingSummaries() {
        // Reads the stored window into the instance fields and then formats it. For example,
        // nothing stored gives 9:00 to 21:00.
        startHour = getStartHour(this);
        endHour = getEndHour(this);
        startMinute = getStartMinute(this);
        endMinute = getEndMinute(this);
        updateSummaryTime(startHour, startMinute, endHour, endMinute);
    }

    //显示提醒时间段，分钟不足两位时补零
    final void updateSummaryTime(final int srcStartHour, final int srcStartMinute, final int endHour, final int endMinute) {
        // Only minutes are zero-padded; hours go into the summary as plain decimal text. Example:
        // start 9:05, end 21:30 passes "9", "05", "21", "30" to the setting_time format.
        int startHour = srcStartHour;
        // The four branches cover each pairing of a single-digit or two-digit start and end
        // minute; a minute of 0 becomes "00".
        if (srcStartMinute < 10) {
            if (endMinute < 10) {
                tipTimePreference.setSummary(getString(R.string.setting_time, "" + startHour, "0" + srcStartMinute, "" + endHour,
                        "0" + endMinute));
            } else {
                tipTimePreference.setSummary(getString(R.string.setting_time, "" + startHour, "0" + srcStartMinute, "" + endHour,
                        "" + endMinute));
            }
        } else {
            if (endMinute < 10) {
                tipTimePreference.setSummary(getString(R.string.setting_time, "" + startHour, "" + srcStartMinute, "" + endHour,
                        "0" + endMinute));
            } else {
                tipTimePreference.setSummary(getString(R.string.setting_time, "" + startHour, "" + srcStartMinute, "" + endHour,
                        "" + endMinute));
            }
        }
    }

    //按提醒时间选项显示摘要
    private void updateTipTimeSummary(String value) {
        // Values other than "0" to "4" leave the current summary unchanged. value must not be
        // null, since equals is called on it.
        if (value.equals("0")) {
            tipTimePreference.setSummary(getString(R.string.tip_time_one));
        } else if (value.equals("1")) {
            tipTimePreference.setSummary(getString(R.string.tip_time_two));
        } else if (value.equals("2")) {
            tipTimePreference.setSummary(getString(R.string.tip_time_three));
        } else if (value.equals("3")) {
            tipTimePreference.setSummary(getString(R.string.tip_time_four));
        } else if (value.equals("4")) {
            tipTimePreference.setSummary(getString(R.string.tip_time_five));
        }
    }

    /**
     * Holds a progress dialog across calls. It is null until some code assigns it.
     */
    ProgressDialog progressDialog;
    /**
     * Created with the activity as it is constructed, so the same instance is registered in
     * onCreate and unregistered in onDestroy; a new instance would not unregister the old one.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener prefChangeListener = new PreferenceChangeListener(this);

    /**
     * Zero means no version check is pending. checkNewVersion stores the request id here and only
     * sends when it is zero.
     */
    int updateRequestId = 0;
    private Preference waitForSendPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run before addPreferencesFromResource, which needs the activity's
        // preference manager.
        super.onCreate(savedInstanceState);

        // The channel build loads a different preference XML. Both resources must define every key
        // looked up below, since several results are used without a null check.
        if (WbApp.isChannelVersion()) {
            addPreferencesFromResource(R.xml.channel_settings);

        } else {
            addPreferencesFromResource(R.xml.settings);
        }
        // The listener is attached to the default preferences, which are the same file the static
        // getters open. So any write, from this screen or from the static setters, reaches it
        // while the activity lives.
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(
                prefChangeListener);

        waitForSendPreference = (Preference) findPreference(KEY_WAIT_FOR_SEND);
        // The wait-for-send row gets its own click listener instead of going through
        // onPreferenceTreeClick's key checks.
        waitForSendPreference.setOnPreferenceClickListener(new WaitSendPreferenceClickListener(this));


        browseModePreference = (ListPreference) findPreference(KEY_BROWSE_MODE);
        nonWifiTextModePreference = (ListPreference) findPreference(KEY_NON_WIFI_TEXT_MODE);
        if (nonWifiTextModePreference != null && browseModePreference != null) {
            // Browse mode "2" disables the non-Wi-Fi text option; any other value enables it. Only
            // the initial state is set here.
            if (browseModePreference.getValue().equals("2")) {
                nonWifiTextModePreference.setEnabled(false);
            } else {
                nonWifiTextModePreference.setEnabled(true);
            }

            // Summaries exist for "0", "1" and "2"; any other stored value keeps the summary from
            // the XML.
            String value = nonWifiTextModePreference.getValue();
            if (value.equals("0")) {
                nonWifiTextModePreference
                        .setSummary(R.string.non_wifi_summary_question);
            } else if (value.equals("1")) {
                nonWifiTextModePreference
                        .setSummary(R.string.non_wifi_summary_auto_switch);
            } else if (value.equals("2")) {
                nonWifiTextModePreference
                        .setSummary(R.string.non_wifi_summary_not_switch);
            }
        }

        newMailReminderPreference = (CheckBoxPreference) findPreference(KEY_NEW_MAIL_REMINDER);
        // Mail reminders stay selectable only when the current account is an e-mail address.
        // Otherwise the checkbox is disabled but keeps its stored value.
        if (!CommonUtils.isEmailAddress(AccountManager.getInstance(WbApp.getInstance())
                .getAccount())) {
            newMailReminderPreference.setEnabled(false);
        }


        // Must be assigned before updateSettingSummaries, whose formatting writes this
        // preference's summary.
        tipTimePreference = (PreferenceScreen) findPreference(KEY_TIP_TIME);
        updateSettingSummaries();
    }

    //提醒时间段对话框
    @Override
    protected Dialog onCreateDialog(int id) {
        // Id 0 is the reminder-window dialog that onPreferenceTreeClick opens with showDialog(0).
        // Any other id returns null.
        Dialog dlg = null;
        switch (id) {
            case 0:
                dlg = new TipTimeDialog(this, this);
                // requestWindowFeature has to be called before the dialog is shown, which the
                // framework does after this method returns.
                dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                break;
        }
        return dlg;
    }

    @Override
    protected void onDestroy() {
        // Unregisters the same listener instance registered in onCreate. The preferences keep it
        // registered until this runs.
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(
                prefChangeListener);

        super.onDestroy();
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, final Preference preference) {
        // The boolean result tells the framework whether the click was handled here. Only the
        // clear-cache and photo-pixel branches return true; the others let the default handling go
        // on.
        boolean result = false;
        //清理缓存
        if (preference.getKey().equals(KEY_CLEAR_CACHE)) {
            // The stored flags are read again on every open, so ticks left over from a cancelled
            // earlier dialog are not reused.
            clearCacheChecked = new boolean[]{isClearHeadPic(this), isClearImages(this), isClearDatabase(this)};
            DialogHelper
                    .createAlertDialog(this)
                    .setTitle(R.string.catch_clear)
                    .setMultiChoiceItems(R.array.clearcache, clearCacheChecked,
                            new ClearItemsChoiceListener(this))
                    .setPositiveButton(R.string.sure,
                            new ClearCacheConfirmListener(this))
                    .setNegativeButton(R.string.cancel,
                            new DismissDialogListener(this))
                    .show();
            result = true;
        }
        //提醒内容的方法
        else if (preference.getKey().equals(KEY_TIP_CONTENT)) {
            // Built in the index order setTipContentOptions writes back: statuses, at, comment,
            // follows, private message.
            tipContentChecked = new boolean[]{isTipStatuses(this), isTipAt(this), isTipComment(this), isTipFollows(this),
                    isTipPrivateMsg(this)};
            new AlertDialog.Builder(this)
                    .setTitle(R.string.tip_content_title)
                    .setMultiChoiceItems(R.array.tipcontent, tipContentChecked,
                            new ApplyChoiceListener(this))
                    .setPositiveButton(R.string.sure,
                            new ApplyChoiceConfirmListener(this))
                    .setNegativeButton(R.string.cancel,
                            new NoopDialogClickListener(this)).show();
            result = false;
        }
        //检测版本的方法
        else if (preference.getKey().equals(KEY_CHECK_NEW_VERSION)) {
            // The toast appears on every click, even when checkNewVersion sends nothing because a
            // request is already pending.
            checkNewVersion();
            Toast.makeText(this, R.string.check_new_version_ing, Toast.LENGTH_LONG).show();
            result = false;
        } else if (preference.getKey().equals(KEY_NEW_MAIL_REMINDER)) {
            // Returning false lets the checkbox toggle and store itself; setNewMailReminder is not
            // called from this branch.
            result = false;
        }
        //提醒时间段的方法
        else if (preference.getKey().equals(KEY_TIP_TIME)) {
            // Dialog id 0 is created once by onCreateDialog and then reused by the activity's
            // managed-dialog handling.
            showDialog(0);
            result = false;
        } else if (preference.getKey().equals(KEY_PHOTO_PIX)) {
            showPixDialog();
            result = true;
        }
        return result;
    }

    //选择查看图片的像素
    private void showPixDialog() {
        AlertDialog.Builder dlg = new AlertDialog.Builder(this);
        // The list starts with position 0 ticked whatever the stored choice is. The adapter and
        // the choice listener both get the activity.
        dlg.setSingleChoiceItems(new PixelSettingAdapter(this), 0, new SingleChoiceClickListener(this));

        dlg.setTitle(R.string.photo_pix);
        // A null label leaves the dialog without a positive button, so a choice is made through
        // the list listener or dropped with cancel.
        dlg.setPositiveButton(null, null);
        dlg.setNegativeButton(R.string.cancel, null);
        dlg.show();
    }

    private void checkNewVersion() {
        // Sends at most one request while one is pending. The dispatcher is added before the
        // request goes out, so a reply cannot come back before it is listening. Later calls do
        // nothing until updateRequestId is set back to 0.
        if (updateRequestId == 0) {
            BlogApi.getInstance().addListener(messageDispatcher);
            updateRequestId = BlogApi.getInstance().queryFavoritesByTwoNames(DeviceInfo.getDeviceId(), CommonUtils.getVersionName(this));
        }

    }

    /**
     * Created with the activity, so it exists before checkNewVersion adds it to BlogApi.
     */
    MessageDispatcher messageDispatcher = new UpdateCheckCallback(this);

    /**
     * Built with the activity at construction, like messageDispatcher.
     */
    CacheProgressListener cacheProgressListener = new ClearCacheProgressListener(this);


    @Override
    public void onResume() {
        super.onResume();
        int count = 0;
        // The count is taken again on each resume, so the summary reflects sends done while
        // another screen was in front. A null cursor counts as zero.
        Cursor c = MessageProvider.queryWaitForSend(this);
        if (c != null) {
            count = c.getCount();
            // The cursor is closed right after reading its count, since only the row total is
            // needed.
            c.close();
        }
        String summary = null;
        // For example, three waiting items format the count into wait_for_setting_summary. Zero
        // selects the separate no-data string instead of a zero count.
        if (count > 0) {
            summary = getString(R.string.wait_for_setting_summary, count);
        } else {
            summary = getString(R.string.wait_for_settting_summary_no_data);
        }
        waitForSendPreference.setSummary(summary);
    }
}
