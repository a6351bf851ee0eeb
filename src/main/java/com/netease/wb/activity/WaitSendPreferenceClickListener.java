/*
 * Opens WaitForSendBlogActivity when its preference is clicked.
 */
package com.netease.wb.activity;

import android.preference.Preference;

class WaitSendPreferenceClickListener implements Preference.OnPreferenceClickListener {
    final SettingActivity activity;

    WaitSendPreferenceClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        WaitForSendBlogActivity.start(activity);
        // Returning false reports the click as not handled, so the preference's default click
        // handling still runs.
        return false;
    }

}
