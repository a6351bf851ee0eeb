/*
 * On click, swaps the load-more footer text for its progress bar, disables footer clicks, advances
 * searchMode and starts locating.
 */
package com.netease.wb.activity;

import android.view.View;

class LocationToggleClickListener implements View.OnClickListener {
    final PostLocationList activity;
    
    LocationToggleClickListener(PostLocationList activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A GONE progress bar means no locate is running; clicks made while it is visible do
        // nothing.
        if (activity.loadMoreProgress.getVisibility() == View.GONE) {
            activity.loadMoreText.setVisibility(View.GONE);
            activity.loadMoreProgress.setVisibility(View.VISIBLE);
            activity.loadMoreFooter.setClickable(false);
            activity.searchMode += 1;
            activity.startLocating();
        }
    }}
