package com.netease.wb.activity;

import android.view.View;

class UserNameFocusListener implements View.OnFocusChangeListener{
    final LoginActivity activity;
    
    UserNameFocusListener (LoginActivity activity){
        this.activity = activity;
    } 
    
    @Override
    public void onFocusChange(View v,boolean hasFocus){
        // Losing focus hides the clear button; gaining focus re-sets the text and moves the cursor
        // to the end.
        if (!hasFocus) {
            activity.clearUserNameButton.hide();
        } else {
            activity.emailInput.setText(activity.emailInput.getEditableText().toString());            
            activity.emailInput.setSelection(activity.emailInput.getEditableText().toString().length());
        }
   }

}
