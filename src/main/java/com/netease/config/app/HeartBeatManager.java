/*
 * Provides one lazily created, process-wide helper that forwards heartbeat listener registration
 * to AndroidHeartBeatService, always using the WbApp application object as context, plus a
 * blocking sleep helper.
 */
package com.netease.config.app;

import android.content.Context;

import com.netease.heartbeat.AndroidHeartBeatService;
import com.netease.heartbeat.HeartBeatListener;
import com.netease.wb.app.WbApp;

public class HeartBeatManager {
    private static HeartBeatManager instance;
    private final Context context;

    private HeartBeatManager(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; the context is
     * captured once here.
     */
    public static synchronized HeartBeatManager getInstance() {
        if (instance == null) {
            instance = new HeartBeatManager(WbApp.getInstance());
        }

        return instance;
    }

    /**
     * An interruption is caught and printed, so the call can return before the full delay has
     * passed.
     */
    public void sleep(long milliSecond) {
        try {
            Thread.sleep(milliSecond);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void removeListener(HeartBeatListener listener) {
        AndroidHeartBeatService.getInstance(context).removeListener(listener);
    }

    public void addListenerWithInterval(HeartBeatListener listener, long interval) {
        AndroidHeartBeatService.getInstance(context).addListenerWithInterval(listener, interval);
    }
}
