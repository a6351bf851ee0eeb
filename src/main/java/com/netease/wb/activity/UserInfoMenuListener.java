/*
 * Handles user-info menu items by id. Item 1 starts a new post prefilled with a mention, item 2
 * opens a message session, and item 4 toggles the blacklist state through BlogApi. Every click,
 * including an unknown id, is reported as consumed.
 */
package com.netease.wb.activity;

import android.view.MenuItem;

import com.netease.location.CommonUtils;
import com.netease.resources.R;
import com.netease.wb.blog.BlogApi;

final class UserInfoMenuListener implements MenuItem.OnMenuItemClickListener {

    final UserInfoActivity activity;

    UserInfoMenuListener(UserInfoActivity activity) {

        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        switch (item.getItemId()) {
            case 1:
                // For userName2 abc the draft starts as "@abc " with a trailing space, so typing
                // continues after the mention.
                String default_content = '@' + activity.userName2 + " ";
                SendBlogActivity.startNewBlog(activity, default_content, null, null);
                break;
            case 2:
                MessageSessionActivity.launch(activity,
                        activity.userId,
                        activity.userName2,
                        activity.screenName,
                        true);

                break;
            case 4: {
                // Without a screen name nothing happens. Otherwise progress is shown, and
                // isInBlack at click time picks removal or lookup.
                if (!CommonUtils.isEmpty(activity.screenName)) {
                    activity.showProgress(activity.getString(R.string.operating));

                    if ((activity.isInBlack)) {
                        BlogApi.getInstance().removeByTwoNames(activity.userId, activity.screenName);
                    } else {
                        BlogApi.getInstance().lookupByTwoNames(activity.userId, activity.screenName);
                    }
                }

                break;
            }
            default:
        }
        return true;
    }
}
