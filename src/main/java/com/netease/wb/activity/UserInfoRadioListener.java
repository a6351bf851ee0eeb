/*
 * Keeps two sets of tab radios in step: checking one of the five frame radios also checks the
 * matching blog, micro, follow, followed or favorite radio. Ids that match none of the five frame
 * radios are ignored.
 */
package com.netease.wb.activity;

import android.widget.RadioGroup;

class UserInfoRadioListener implements RadioGroup.OnCheckedChangeListener {
    final UserInfoActivity activity;

    UserInfoRadioListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == activity.frameBlogRadio.getId()) {
            activity.blogRadio.setChecked(true);
        } else if (checkedId == activity.frameMicroRadio.getId()) {
            activity.microRadio.setChecked(true);
        } else if (checkedId == activity.frameFollowRadio.getId()) {
            activity.followRadio.setChecked(true);
        } else if (checkedId == activity.frameFollowedRadio.getId()) {
            activity.followedRadio.setChecked(true);
        } else if (checkedId == activity.frameFavoriteRadio.getId()) {
            activity.favoriteRadio.setChecked(true);
        }
    }
}
