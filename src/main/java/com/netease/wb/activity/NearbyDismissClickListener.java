/*
 * On click, closes the nearby screen's popup window and nulls the field, so a repeat click or a
 * later check finds no popup and does nothing.
 */
package com.netease.wb.activity;

import android.view.View;

class NearbyDismissClickListener implements View.OnClickListener {

	final NearbyActivity activity;
	NearbyDismissClickListener(NearbyActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onClick(View v) {
        if (activity.popupWindow != null) {
            activity.popupWindow.dismiss();
            activity.popupWindow = null;
        }
    }
}
