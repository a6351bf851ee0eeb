/*
 * Runs when the group pop-up closes. It clears the activity's pop-up and group list references,
 * plays the title arrow's rotate animation and restores the title's group-show button.
 */
package com.netease.wb.activity;

import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.netease.resources.R;

class GroupPopupDismissListener implements PopupWindow.OnDismissListener {

  final TimeLineActivity activity;

  GroupPopupDismissListener(TimeLineActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onDismiss() {
    // When the pop-up reference is already null, the animation and button reset are skipped.
    if (activity.popupWindow != null) {
      activity.popupWindow = null;
      activity.groupListView = null;

      activity.getTitleArrow().clearAnimation();
      activity.getTitleArrow().startAnimation(AnimationUtils.loadAnimation(activity, R.anim.title_middle_rotate));
      activity.setTitleRight(R.drawable.group_show, null, activity.groupClickListener);
    }
  }
}
