/*
 * Rebuilds the tabs through updateTabs on every checked change, ignoring which button was chosen.
 */
package com.netease.wb.activity;

import android.widget.RadioGroup;

class RadioRefreshListener implements
		RadioGroup.OnCheckedChangeListener {
	final StatuesDetailActivity activity;

	RadioRefreshListener(StatuesDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		activity.updateTabs();
	}
}
