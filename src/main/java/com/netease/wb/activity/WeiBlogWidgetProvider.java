/*
 * Home-screen widget provider that keeps the widget service running and records in preferences
 * whether the widget is on. onEnabled starts the service and, only if the flag was off, sets it
 * and calls BlogApi.queryDrafts. onDisabled stops the service and, only if the flag was on, clears
 * it and calls BlogApi.queryBlacklist. Each update asks the service to run its loading action.
 */
package com.netease.wb.activity;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.netease.wb.blog.BlogApi;
import com.netease.wb.service.WeiboWidgetService;

public class WeiBlogWidgetProvider extends AppWidgetProvider {
    static final String LOG_TAG = "WeiBlogWidgetProvider";
    static final String PREF_ENABLED = "appwidget_enable";
    static final String PREFS_NAME = "com.netease.wb.appwidget";
    static final ComponentName componentName = new ComponentName("com.netease.wb", "com.netease.wb.activity.WeiBlogWidgetProvider");

    @SuppressWarnings("static-access")
    private synchronized boolean isWidgetEnabled(Context context) {
        // Both flag accessors use the same preferences file and are synchronized on this provider
        // instance.
        SharedPreferences prefs = context.getSharedPreferences(this.PREFS_NAME, 0);
        return prefs.getBoolean(this.PREF_ENABLED, false);//默认不启用
    }

    synchronized void setWidgetEnabled(Context context, boolean enabled) {
        SharedPreferences.Editor editor = context.getSharedPreferences(this.PREFS_NAME, 0)
                .edit();
        editor.putBoolean(this.PREF_ENABLED, enabled);
        // commit writes synchronously, so the flag is stored before the BlogApi call that follows.
        editor.commit();
    }

    @Override
    public void onDisabled(Context context) {
        Intent intent = new Intent(context, WeiboWidgetService.class);
        context.stopService(intent);
        super.onDisabled(context);

        // The flag check limits the BlogApi call to one per actual change of state, even if
        // onDisabled runs more than once.
        if(isWidgetEnabled(context)){
            setWidgetEnabled(context, false);
            BlogApi.getInstance().queryBlacklist();
            Log.i(LOG_TAG, "App widget delete");
        }
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        Intent intent = new Intent(context, WeiboWidgetService.class);
        context.startService(intent);
        boolean enabled = isWidgetEnabled(context);
        // A missing flag reads as false, so the first enable always counts as a change.
        if (!enabled) {
            setWidgetEnabled(context, true);
            BlogApi.getInstance().queryDrafts();
            Log.i(LOG_TAG, "App widget add");
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager,
                appWidgetIds);
        
        Intent intent = new Intent(context, WeiboWidgetService.class);
        // Each update sends an intent with the loading action. If the service is already running,
        // startService delivers the intent to it instead of starting a second copy.
        context.startService(intent.setAction("com.netease.wb.action.loading"));
    }

}
