/*
 * Focus listener for the user name field. Losing focus hides the name badge; gaining focus sets
 * the text to itself and places the cursor after the last character.
 */
package com.netease.wb.activity;

import android.view.View;

class UserNameFocusListener implements View.OnFocusChangeListener{
    final LoginActivity activity;
    
    UserNameFocusListener (LoginActivity activity){
        this.activity = activity;
    } 
    
    @Override
    public void onFocusChange(View v,boolean hasFocus){
        if (!hasFocus) {
            activity.userNameBadge.hide();
        } else {
            activity.userNameInput.setText(activity.userNameInput.getEditableText().toString());            
            // For example, for "bob" the cursor goes to index 3.
            activity.userNameInput.setSelection(activity.userNameInput.getEditableText().toString().length());
        }
   }

}
