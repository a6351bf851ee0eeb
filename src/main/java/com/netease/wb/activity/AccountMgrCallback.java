/*
 * Handles the login and credential-check replies for the account manager screen. Both error
 * callbacks take one path: show the message, close the progress dialog and re-initialise the blog
 * service. A successful credential check records the pending account as the last login, finishes
 * every tracked activity and opens the home tab activity as a cleared new task.
 */
package com.netease.wb.activity;

import android.content.Intent;
import android.widget.Toast;

import com.netease.comment.User;
import com.netease.wb.blog.BlogApi;
import com.netease.wb.blog.MessageDispatcher;
import com.netease.wb.provider.AccountManager;

class AccountMgrCallback extends MessageDispatcher {

	final AccountMgrActivity activity;
	AccountMgrCallback(AccountMgrActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onLoginError(int requestId, int errorCode, String errorMsg) {
		Toast.makeText(activity, errorMsg, Toast.LENGTH_LONG).show();
		activity.dismissProgressDialog();
		BlogApi.getInstance().initService();
	}

	@Override
	public void onVerifyCredentialsError(int requestId, int errorCode, String errorMsg) {
		onLoginError(requestId, errorCode, errorMsg);
	}

	@Override
	public void onLogin(int requestId) {
	}
	
	@Override
	public void onVerifyCredentials(int requestId, User user) {
        AccountManager accountManager = AccountManager.getInstance(activity);
        // pendingAccount must already be set on the activity when the check is sent; it is stored
        // here and used again below to read saved user info.
        accountManager.setLastLoginAccount(activity.pendingAccount);
        ActivityStackManager.getInstance().finishAll();

        Intent homeIntent = new Intent(activity, weiboTabActivity.class);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(homeIntent);
        activity.finish();

        // When the reply has an id but no name or screen name, the saved info for the pending
        // account becomes the current user, and only if its id equals the reply's id.
        if (user != null && user.id != null
                && (user.name == null || user.screenName == null)) {
            User info = AccountManager.getInstance(activity).getUserInfo(
            		activity.pendingAccount);
            if (user.id.equals(info.id)) {
                BlogApi.getInstance().setCurrentUser(info);
            }
        }
	}
}
