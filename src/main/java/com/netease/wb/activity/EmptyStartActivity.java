package com.netease.wb.activity;

import android.app.Activity;
import android.os.Bundle;

import com.netease.resources.R;
import com.netease.wb.widget.DialogHelper;

/**
 * Opened without a signed-in account: a dialog offers to log in (choice 1) or to register
 * (choice 2); cancelling (-1) just closes.
 */
public class EmptyStartActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogHelper.createAlertDialog(this)
                .setTitle(R.string.prompt)
                .setMessage(R.string.e_empty_start_message)
                .setPositiveButton(R.string.e_empty_start_login, new EmptyStartFirstChoiceListener(this))
                .setNegativeButton(R.string.e_empty_start_register, new EmptyStartSecondChoiceListener(this))
                .setOnCancelListener(new EmptyStartCancelListener(this))
                .show();
    }

    final void handleStartChoice(int choice) {
        if (choice == 1) {
            LoginActivity.startNoParams(this, true);
        } else if (choice == 2) {
            RegisterActivity.launch(this);
        }
        finish();
    }
}
