/*
 * Handles mail-binding replies for the login screen. On success it stores the returned email in
 * settings and, when a saved account name exists, queries followers using that name joined with
 * the email. On error it shows a fixed toast message.
 */
package com.netease.wb.activity;

import android.widget.Toast;

import com.netease.location.CommonUtils;
import com.netease.resources.R;
import com.netease.wb.app.WbApp;
import com.netease.wb.blog.BlogApi;
import com.netease.wb.blog.MessageDispatcher;
import com.netease.wb.provider.AccountManager;

class LoginEmailCallback extends MessageDispatcher {
    final LoginActivity activity;
    
    LoginEmailCallback(LoginActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onMailBind(int status, String email) {
        SettingActivity.setQueryMail(activity, email);
        String name = AccountManager.getInstance(WbApp.getInstance()).getAccount();
        if (!CommonUtils.isEmpty(name)) {
            // Name and email are concatenated with no separator; for example, "bob" and "x" give
            // "bobx".
            String query = name + email;
            BlogApi.getInstance().queryFollowersByName(query);
        }
    }
    
    @Override
    public void onMailBindError(int type, int errorCode, String errorMessage) {
        Toast.makeText(activity, activity.getString(R.string.query_email_error), Toast.LENGTH_LONG).show();
    }
}
