/*
 * Focus listener for the password field. Losing focus hides the password badge; gaining focus
 * rewrites the same text and moves the cursor to its end.
 */
package com.netease.wb.activity;

import android.view.View;

class PasswordFocusListener implements View.OnFocusChangeListener{
    final LoginActivity activity;
    
    PasswordFocusListener(LoginActivity activity){
        this.activity = activity;
    } 

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            activity.passwordBadge.hide();
        } else {
            activity.passwordInput.setText(activity.passwordInput.getEditableText().toString());
            // For example, with 6 characters entered the cursor goes to index 6, after the last
            // one.
            activity.passwordInput.setSelection(activity.passwordInput.getEditableText().toString().length());

        }
    }

}
