/*
 * Dialog button handler that opens the profile editor for the current BlogApi user. It passes that
 * user's name, id, screen name, profile image URL and description.
 */
package com.netease.wb.activity;

import android.content.DialogInterface;

import com.netease.comment.User;
import com.netease.wb.blog.BlogApi;

class EditUserInfoClickListener implements DialogInterface.OnClickListener {

  final TimeLineActivity activity;

  EditUserInfoClickListener(TimeLineActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    User user = BlogApi.getInstance().currentUser();
    // With no current user the click does nothing.
    if (user != null) {
      EditUserInfoActivity.start(activity, user.name, user.id, user.screenName, user.profileImageUrl, user.description);
    }
  }
}
