/*
 * Switches the nearby screen between its list and map tabs when the title selector reports a new
 * content key. Opening the list tab keeps a reference to the TimeLineActivity it shows. The map
 * tab reads its coordinates from that reference, so the map does nothing until the list has been
 * opened. After a switch, the current tab activity is told about it if it is an ActivityBase.
 */
package com.netease.wb.activity;

import android.app.Activity;
import android.content.Intent;

import com.netease.wb.widget.TitleChangeListener;

class NearbyTabSwitchListener implements TitleChangeListener {

	final NearbyActivity activity;
	NearbyTabSwitchListener(NearbyActivity activity) {
		this.activity = activity;
	}
	
	
    @Override
    public void onTitleChanged(String title, String content) {
        // A null key is ignored. An unknown key skips both branches but still notifies the current
        // tab.
        if (content == null) {
            return;
        }
        if (content.equals("list")) {
            Intent intent = TimeLineActivity.createLocationIntent(activity);
            activity.openTab("list", intent);
            Activity activityObj = activity.getCurrentActivity();
            if (activityObj instanceof TimeLineActivity) {
                activity.timeLineActivity = (TimeLineActivity) activityObj;
            }
        } else if (content.equals("map")) {
            if (activity.timeLineActivity == null) {
                return;
            }
            String latStr = activity.timeLineActivity.getLatitude();
            String lonStr = activity.timeLineActivity.getLongitude();

            // Each coordinate stays 500 when its string is null or not a number; for example,
            // "abc" leaves lat at 500.
            double lat = 500;
            if (latStr != null) {
                try {
                    lat = Double.parseDouble(latStr);
                } catch (NumberFormatException e) {
                }
            }
            double lon = 500;
            if (lonStr != null) {
                try {
                    lon = Double.parseDouble(lonStr);
                } catch (NumberFormatException e) {
                }
            }
            // If the address changed since the map was last shown, the map tab is reset before it
            // opens, so it uses the new position.
            if (activity.titleChanged) {
                activity.resetTab("map");
                activity.titleChanged = false;
            }
            Intent intent = NearbyWebViewMap.createIntent(
            		activity,
                    lat, lon);
            activity.openTab("map", intent);
        }
        Activity activityObj = activity.getCurrentActivity();
        if (activityObj instanceof ActivityBase) {
            ((ActivityBase) activityObj).onTabSwitched();
        }
    }
}
