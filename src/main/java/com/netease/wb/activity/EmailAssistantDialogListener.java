/*
 * Opens the activity's managed dialog with id 0 when the bound view is tapped.
 */
package com.netease.wb.activity;

import android.view.View;

class EmailAssistantDialogListener implements View.OnClickListener{

	final EmailAssistantSettingActivity activity;
	
	EmailAssistantDialogListener(EmailAssistantSettingActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.showDialog(0);
	}

}
