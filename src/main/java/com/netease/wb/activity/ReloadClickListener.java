/*
 * Click handler that calls the activity's scrollToTop, the same call used by the retry handler and
 * by some network results.
 */
package com.netease.wb.activity;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final UserInfoActivity activity;

    ReloadClickListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.scrollToTop();
    }
}
