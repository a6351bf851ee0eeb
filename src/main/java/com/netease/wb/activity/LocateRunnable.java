/*
 * Requests location-based data once per activity, using the device location when it is available
 * and a fixed coordinate pair otherwise.
 */
package com.netease.wb.activity;

import com.netease.config.app.DeviceInfo;
import com.netease.wb.blog.BlogApi;

class LocateRunnable implements Runnable {

    final MicrolifeRecommendActivity activity;

    LocateRunnable(MicrolifeRecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.located) {
            // The flag is set before the lookup, so later runs do nothing even when no location
            // was found.
            activity.located = true;
            String[] loc = DeviceInfo.getLocation();
            // Any result other than a two-element array falls back to the constant pair.
            if (loc == null || loc.length != 2)
                BlogApi.getInstance().queryRepliesByTwoNames(String.valueOf(30.2085), String.valueOf(120.21203));
            else
                BlogApi.getInstance().queryRepliesByTwoNames(loc[0], loc[1]);
        }
    }
}
