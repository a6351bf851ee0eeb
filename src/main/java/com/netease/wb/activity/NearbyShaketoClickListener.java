package com.netease.wb.activity;

import android.view.View;

/**
 * Click listener that opens ShaketoFollowed from the nearby screen.
 */
class NearbyShaketoClickListener implements View.OnClickListener {
	
	final NearbyActivity activity;
	
	NearbyShaketoClickListener(NearbyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		ShaketoFollowed.launch(activity);
	}
}
