/*
 * Highlights the selected entry of the activity's popup list: every selection first resets all
 * item colors through the activity, then turns the selected row's text white; an empty selection
 * only resets.
 */
package com.netease.wb.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.netease.resources.R;

class EmailSettingSpinnerListener implements AdapterView.OnItemSelectedListener {
	final EmailAssistantSettingActivity settingActivity;

	EmailSettingSpinnerListener(EmailAssistantSettingActivity settingActivity) {
		this.settingActivity = settingActivity;
	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id) {
		settingActivity.resetItemTextColors();
		// getChildAt counts only on-screen rows, so the adapter position is shifted by the first
		// visible position; an off-screen selection gives null and stays unhighlighted.
		View itemView = settingActivity.popupListView.getChildAt(position
				- settingActivity.popupListView.getFirstVisiblePosition());
		if (itemView == null) {
			return;
		}
		TextView tv = (TextView) itemView.findViewById(R.id.group_item_text);
		tv.setTextColor(Color.WHITE);
	}

	@Override
	public void onNothingSelected(AdapterView parent) {
		settingActivity.resetItemTextColors();
	}
}
