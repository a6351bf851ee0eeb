/*
 * Click handler whose effect depends on the timeline type. Location timelines ask a NearbyActivity
 * parent to show its map, venue timelines open the activity's venue in VenueMap, and other types
 * ignore the click.
 */
package com.netease.wb.activity;

import android.app.Activity;
import android.view.View;

class NearbyClickListener implements View.OnClickListener {
    final TimeLineActivity activity;

    NearbyClickListener(final TimeLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        if (this.activity.timelineType == TimeLineAdapter.TYPE_LOCATION) {
            final Activity parent = this.activity.getParent();
            // With no parent, or a parent of another class, the click does nothing.
            if (parent != null && parent instanceof NearbyActivity) {
                ((NearbyActivity) parent).showMap();
            }
        } else {
            if (this.activity.timelineType == TimeLineAdapter.TYPE_VENUE) {
                VenueMap.openVenue(this.activity, this.activity.venue);
            }
        }
    }
}
