package com.netease.wb.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Toggles the password clear button: it shows only while the field has text.
 */
class PasswordTextWatcher implements TextWatcher {
    final LoginActivity activity;

    PasswordTextWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable ed) {
        if (ed.length() == 0) {
            activity.passwordBadge.hide();
        } else {
            activity.passwordBadge.show();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
