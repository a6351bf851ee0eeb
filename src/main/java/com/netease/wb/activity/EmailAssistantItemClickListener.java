/*
 * Handles a choice in the tip time list. It closes the popup if one is open, saves the chosen
 * option's value as text through SettingActivity.setTipTime and refreshes the settings list.
 */
package com.netease.wb.activity;

import android.view.View;
import android.widget.AdapterView;

class EmailAssistantItemClickListener implements AdapterView.OnItemClickListener{

	final EmailAssistantSettingActivity activity;
	
	EmailAssistantItemClickListener(EmailAssistantSettingActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(activity.popupWindow != null){
			activity.popupWindow.dismiss();
			// Clearing the field marks the popup as gone, so a later tap finds null and skips the
			// dismiss.
			activity.popupWindow = null;
		}
		EmailSettingOption obj = (EmailSettingOption)parent.getAdapter().getItem(position);
		// obj.value is stored in its string form.
		SettingActivity.setTipTime(activity, obj.value+"");
		activity.settingAdapter.notifyDataSetChanged();
	}

}
