/*
 * Re-renders every list whose data the activity already holds: the three status arrays and the two
 * user pages, each skipped while still null. The scroll restore is posted to scrollView rather
 * than run directly, so it runs on a later pass of the UI queue after the rebuilt rows have been
 * added, returning to the saved scrollPosition.
 */
package com.netease.wb.activity;

class ListRefreshRunnable implements Runnable {
    final UserInfoActivity activity;

    ListRefreshRunnable(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.blogItems != null) {
            activity.renderStatuses(activity.blogContent, activity.blogItems);
        }

        if (activity.microItems != null) {
            activity.renderStatuses(activity.microContent, activity.microItems);
        }

        if (activity.favoriteItems != null) {
            activity.renderStatuses(activity.favoriteContent, activity.favoriteItems);
        }

        if (activity.befollowedPage != null) {
            activity.renderUsers(activity.followedContent, activity.befollowedPage.users);
        }

        if (activity.followPage != null) {
            activity.renderUsers(activity.followContent, activity.followPage.users);
        }

        activity.scrollView.post(new ScrollRestoreRunnable(this));
    }
}
