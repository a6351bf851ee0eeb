package com.netease.wb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.netease.location.CommonUtils;
import com.netease.resources.R;
import com.netease.wb.blog.BlogApi;
import com.netease.wb.blog.MessageDispatcher;
import com.netease.wb.widget.DialogHelper;

/**
 * 修改密码: the old password, the new one twice, confirm and cancel.
 */
public class ModifyPassWord extends ActivityBase implements View.OnClickListener {

	private EditText oldPasswordInput;
	EditText passwordInput;
	private EditText confirmInput;
	Button confirmButton;
	private Button cancelButton;
	int requestId = -1;
	MessageDispatcher requestListener = new ModifyPassWordCallback(this);

	public static void start(Context context) {
		Intent intent = new Intent(context, ModifyPassWord.class);
		context.startActivity(intent);
	}

	/**
	 * As in EditCertainInfoActivity: a lost connection offers retry/cancel, any other code shows
	 * the error text. The progress is hidden on both paths.
	 */
	static void showError(ModifyPassWord activity, int code, String msg) {
		if (code == 3145730) {
			DialogHelper.createAlertDialog(activity).setTitle(activity.getString(R.string.prompt))
					.setMessage(activity.getString(R.string.STR_WARNING_NETWORK_DONT_CONNECT))
					.setPositiveButton(R.string.retry, new ModifyPassWordConfirmListener(activity))
					.setNegativeButton(R.string.cancel, new ModifyPassWordCancelListener(activity)).show();
		} else {
			Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
		}
		activity.dismissProgress();
	}

	final void onModifyDone() {
		dismissProgress();
	}

	public void onClick(View v) {
		if (v == confirmButton) {
			String oldPassword = oldPasswordInput.getText().toString();
			String newPassword = passwordInput.getText().toString();
			if (CommonUtils.isEmpty(oldPassword) || CommonUtils.isEmpty(newPassword)) {
				Toast.makeText(this, R.string.input_password, Toast.LENGTH_SHORT).show();
			} else if (!newPassword.equals(confirmInput.getText().toString())) {
				Toast.makeText(this, R.string.d_password_not_match, Toast.LENGTH_SHORT).show();
			} else {
				showProgress(getString(R.string.operating));
				requestId = BlogApi.getInstance().deleteByTwoNames(oldPassword, newPassword);
			}
		} else if (v == cancelButton) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_password);
		setTitle(getString(R.string.d_modify_password));
		initTitleBar();

		oldPasswordInput = (EditText) findViewById(R.id.old_password);
		passwordInput = (EditText) findViewById(R.id.new_password);
		confirmInput = (EditText) findViewById(R.id.confirm_password);
		confirmButton = (Button) findViewById(R.id.button_done);
		cancelButton = (Button) findViewById(R.id.button_cancel);
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		BlogApi.getInstance().addListener(requestListener);
	}

	@Override
	protected void onDestroy() {
		BlogApi.getInstance().removeListener(requestListener);
		super.onDestroy();
	}
}
