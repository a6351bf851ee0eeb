/*
 * Click listener on the login screen that opens the registration screen through
 * RegisterActivity.launch, using the login activity as context.
 */
package com.netease.wb.activity;

import android.view.View;

class LoginRegisterClickListener implements View.OnClickListener {
    final LoginActivity activity;
    
    LoginRegisterClickListener(LoginActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        RegisterActivity.launch(activity);
   }
}
