/*
 * Handles the password change reply for the password screen and acts only when the reply's request
 * id matches the activity's current one. On success, the current account is saved again with the
 * newly typed password, the screen closes and a success toast appears. On failure, the error code
 * and message are passed to showError.
 */
package com.netease.wb.activity;

import android.widget.Toast;

import com.netease.comment.User;
import com.netease.resources.R;
import com.netease.wb.blog.MessageDispatcher;
import com.netease.wb.provider.AccountManager;

class ModifyPassWordCallback extends MessageDispatcher{

	final ModifyPassWord activity;
	ModifyPassWordCallback(ModifyPassWord activity) {
		this.activity = activity;
	}

	@Override
	public void onUpdatePassword(int requestId, User baseUser) {
		if (activity.requestId == requestId) {
			AccountManager manager = AccountManager.getInstance(activity);
			manager.saveAccount(manager.getAccount(),
					activity.passwordInput.getText().toString(), true,
					true);
			activity.onModifyDone();
			activity.finish();
			Toast.makeText(activity, R.string.modify_pwd_success,
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onUpdatePasswordError(int requestId, int errorCode, String errorMessage) {
		if (activity.requestId == requestId) {
			ModifyPassWord.showError(activity, errorCode, errorMessage);
		}
	}
}
