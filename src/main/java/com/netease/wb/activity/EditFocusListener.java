/*
 * Reacts to focus changes. When the content editor gains focus it calls
 * toggleEmoticonKeyboard(false), closes the image panel, then calls toggleEmoticonKeyboard(true);
 * every other focus change is only logged.
 */
package com.netease.wb.activity;

import android.view.View;

import com.netease.config.app.Logger;

class EditFocusListener implements View.OnFocusChangeListener {
    final SendBlogActivity activity;

    EditFocusListener(SendBlogActivity activity) {
        this.activity = activity;
    }

    public void onFocusChange(View v, boolean hasFocus) {
        if (v.equals(activity.contentEdit) && hasFocus) {
            activity.toggleEmoticonKeyboard(false);
            activity.toggleImagePanel(false);
            activity.toggleEmoticonKeyboard(true);
        } else {
            Logger.log("SendBlogActivity", "---" + v.toString() + hasFocus);
        }
    }
}
