/*
 * Receives the outcome of a registration request for the login screen. On success it registers the
 * activity's event listener with BlogApi and starts a query with the typed name and password. On
 * failure it shows the error text and resets the form.
 */
package com.netease.wb.activity;

import android.widget.Toast;

import com.netease.wb.blog.BlogApi;
import com.netease.wb.sync.RegisterListener;

class LoginAuthCallback implements RegisterListener {
    final LoginActivity activity;
    
    LoginAuthCallback(LoginActivity activity){
        this.activity = activity;
    } 
 
    @Override
    public void onRegisterResult(int resultCode, String errMsg) {
        // Result code 1 is the only value treated as success. Any other code takes the error
        // branch.
        if (resultCode == 1) {
            String username = activity.userNameInput.getText().toString();
            String password = activity.passwordInput.getText()
                    .toString();
            BlogApi.getInstance().addListener(activity.eventListener);
            BlogApi.getInstance().queryByTwoNamesFlagTrimmed(username, password, false);
        } else {
            Toast.makeText(activity, errMsg, Toast.LENGTH_LONG).show();
            activity.resetForm();
        }
        // The pending registration number is cleared on both branches.
        SettingActivity.setRegisterNumber(activity, "");
    }
}
