package com.netease.wb.activity;

import android.view.View;

import com.netease.resources.R;
import com.netease.wb.widget.DialogHelper;

/**
 * The delete button of an account row: asks for confirmation, then removes the account kept in
 * the button's tag.
 */
class AccountItemListener implements View.OnClickListener {
    final AccountAdapter owner;

    AccountItemListener(AccountAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        DialogHelper.createAlertDialog(owner.activity)
                .setTitle(R.string.prompt)
                .setMessage(R.string.confirm_delete)
                .setPositiveButton(R.string.sure, new RemoveAccountClickListener(this, (String) v.getTag()))
                .setNegativeButton(R.string.cancel, new NoopDialogListener(this))
                .show();
    }
}
