/*
 * Dialog confirm handler that sends lookupByTwoNames for the shown user's id and screenName,
 * dismisses the dialog and turns on the activity's black-loading state. UserInfoNetCallback clears
 * that state when a block or unblock result or error arrives.
 */
package com.netease.wb.activity;

import android.content.DialogInterface;

import com.netease.wb.blog.BlogApi;

class UnfollowConfirmListener implements DialogInterface.OnClickListener {
    final UserInfoActivity activity;

    UnfollowConfirmListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BlogApi api = BlogApi.getInstance();
        api.lookupByTwoNames(activity.userId, activity.screenName);
        dialog.dismiss();
        activity.setBlackLoading(true);
    }
}
