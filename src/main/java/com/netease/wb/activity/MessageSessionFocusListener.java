/*
 * Focus listener for the message session screen. When the message editor gains focus, it hides the
 * emoticon panel and calls toggleInputMethod(true). Every other focus change is only logged.
 */
package com.netease.wb.activity;

import android.view.View;

import com.netease.config.app.Logger;

class MessageSessionFocusListener implements View.OnFocusChangeListener{
    final MessageSessionActivity activity;
    
    MessageSessionFocusListener(MessageSessionActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(v.equals(activity.messageEdit) && hasFocus)  {
            activity.setEmoticonVisible(false);
            activity.toggleInputMethod(true);
        } else {
            Logger.log("MessageSessionActivity", "---"+v.toString()+String.valueOf(hasFocus));
        }
    }

}
