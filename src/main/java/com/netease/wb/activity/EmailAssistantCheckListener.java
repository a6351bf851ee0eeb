/*
 * Flips the new-mail reminder check box inside a tapped row, saves the new state through
 * SettingActivity and refreshes the settings list.
 */
package com.netease.wb.activity;

import android.view.View;
import android.widget.CheckBox;

import com.netease.resources.R;

class EmailAssistantCheckListener implements View.OnClickListener{

	final EmailAssistantSettingActivity activity;
	
	EmailAssistantCheckListener(EmailAssistantSettingActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		View checkBox = v.findViewById(R.id.email_check);
		// Rows without the email_check box are ignored, and nothing is saved for them.
		if(checkBox != null){
			CheckBox cb = (CheckBox)checkBox;
			if(cb.isChecked()){
				cb.setChecked(false);
			} else{
				cb.setChecked(true);
			}
			// The state is read after the flip, so the saved value is the new one.
			SettingActivity.setNewMailReminder(activity, cb.isChecked());
			activity.settingAdapter.notifyDataSetChanged();
		}
	}
	
}
