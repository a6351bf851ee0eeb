/*
 * Copies the checked state of this group's retweet and comment buttons, matched by resource id,
 * onto the activity's retweetRadio and commentRadio; other ids are ignored.
 */
package com.netease.wb.activity;

import android.widget.RadioGroup;

import com.netease.resources.R;

class TabCheckedChangeListener implements
		RadioGroup.OnCheckedChangeListener {
	final StatuesDetailActivity activity;

	TabCheckedChangeListener(StatuesDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.fram_radioRetweet) {
			activity.retweetRadio.setChecked(true);
		} else if (checkedId == R.id.fram_radioComment) {
			activity.commentRadio.setChecked(true);
		}
	}
}
