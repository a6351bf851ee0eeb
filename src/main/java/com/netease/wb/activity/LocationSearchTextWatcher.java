package com.netease.wb.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows the clear badge while the search keyword holds text.
 */
class LocationSearchTextWatcher implements TextWatcher {
    final PostLocationList activity;

    LocationSearchTextWatcher(PostLocationList activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > 0) {
            activity.clearBadge.show();
        } else {
            activity.clearBadge.hide();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
