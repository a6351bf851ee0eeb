/*
 * Click listener that empties the login screen's user name field, reading it directly from the
 * LoginActivity it holds.
 */
package com.netease.wb.activity;

import android.view.View;

class ClearUserNameListener implements View.OnClickListener{
    final LoginActivity activity;
    
    ClearUserNameListener (LoginActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v){
        activity.userNameInput.setText("");
    }

}
