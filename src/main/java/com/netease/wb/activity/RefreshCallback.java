/*
 * Reacts to a browse mode change by re-rendering the three status lists already loaded, skipping
 * any still null. The two user lists and the scroll position are left untouched.
 */
package com.netease.wb.activity;

class RefreshCallback implements BrowseModeChangeListener {
    final UserInfoActivity activity;

    RefreshCallback(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBrowseModeChange() {
        if (activity.blogItems != null) {
            activity.renderStatuses(activity.blogContent, activity.blogItems);
        }

        if (activity.microItems != null) {
            activity.renderStatuses(activity.microContent, activity.microItems);
        }

        if (activity.favoriteItems != null) {
            activity.renderStatuses(activity.favoriteContent, activity.favoriteItems);
        }
    }

}
