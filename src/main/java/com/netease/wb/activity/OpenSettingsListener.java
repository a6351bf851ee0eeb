/*
 * Dialog button handler that starts SettingActivity from the owner's activity. The dialog and
 * button arguments are ignored, so every button wired to it does the same.
 */
package com.netease.wb.activity;

import android.content.DialogInterface;
import android.content.Intent;

class OpenSettingsListener implements DialogInterface.OnClickListener {
    
    final AppConfig owner;
    
    OpenSettingsListener(AppConfig owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(owner.activity, SettingActivity.class);
        owner.activity.startActivity(intent);
    }
}
