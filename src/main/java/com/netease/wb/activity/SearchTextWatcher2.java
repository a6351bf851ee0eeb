package com.netease.wb.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the pick list on every edit and shows the clear badge while there is text.
 */
class SearchTextWatcher2 implements TextWatcher {
    final SelectActivity activity;

    SearchTextWatcher2(SelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.filterList();
        activity.adapter.notifyDataSetChanged();
        if (s.length() > 0) {
            activity.badge.show();
        } else {
            activity.badge.hide();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
