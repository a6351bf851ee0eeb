/*
 * Reacts to login and credential-verification results for the login screen. A verified login saves
 * the account, caches user info if none is stored, finishes every tracked activity and opens the
 * main tabs unless the guide should show. Any failure either falls back to an email lookup or
 * reports the error and resets the form. onLogin itself does nothing.
 */
package com.netease.wb.activity;

import android.content.Intent;
import android.widget.Toast;

import com.netease.comment.User;
import com.netease.config.app.Logger;
import com.netease.wb.blog.BlogApi;
import com.netease.wb.blog.MessageDispatcher;
import com.netease.wb.provider.AccountManager;

class LoginResultCallback extends MessageDispatcher {
    final LoginActivity activity;
    
    LoginResultCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLogin(int type) {
     }
     
     
     @Override
     public void onLoginError(int type, int errorCode, String errorMessage) {
         String email = activity.userNameInput.getText().toString();
         // An email-shaped user name gets an email lookup in place of the error. Once
         // emailQueryDone is set, the error toast is shown instead.
         if (activity.isValidEmail(email) && !activity.emailQueryDone) {
             activity.queryEmail();
         } else {
             Toast.makeText(activity, errorMessage,
                     Toast.LENGTH_LONG).show();
             activity.resetForm();
             // The service is re-initialised only when the activity asks for it through
             // shouldResetService.
             if (activity.shouldResetService) {
                 BlogApi.getInstance().initService();
             }
         }
     }

     @Override
     public void onVerifyCredentials(int type, User minfo) {
         Logger.log("LoginActivity", activity.userNameInput.getText().toString());
         // The account is saved before checking stored user info, and the verified User is cached
         // only when none exists for that name.
         AccountManager.getInstance(activity).saveAccount(activity.userNameInput.getText().toString(), activity.passwordInput.getText().toString(), true , true);
         if (AccountManager.getInstance(activity).getUserInfo(activity.userNameInput.getText().toString()) == null) {
             AccountManager.getInstance(activity).saveUserInfo(activity.userNameInput.getText().toString(), minfo);
         }
         // Every tracked activity is finished before the main screen starts. The login activity is
         // then finished at the end.
         ActivityStackManager.getInstance().finishAll();
         // When the guide should show, no intent is started here and the login screen simply
         // finishes.
         if (!GuideActivity.shouldShowGuide(activity)) {
             Intent listintent = new Intent(activity, weiboTabActivity.class);
             listintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
             activity.startActivity(listintent);
         }
         activity.finish();
     }
     
     @Override
     public void onVerifyCredentialsError(int type, int errorCode, String errorMessage) {
         // A verification failure follows exactly the same path as a login failure.
         onLoginError(type, errorCode, errorMessage);
     }
    
}
