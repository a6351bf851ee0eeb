/*
 * Receives MessageDispatcher callbacks for the person list screen and forwards them to
 * PersonListActivity. Friends and followers replies are accepted only when their request code
 * equals searchRequestId, which is then reset to -1 so the request is not handled twice; a
 * successful load hands the page to onUsersLoaded and dismisses progress. A follow reply is
 * matched against pageNumber, which FollowClickListener2 sets to the follow request's id.
 * Unfollow, block and follow or unfollow errors are handled without any request check.
 */
package com.netease.wb.activity;

import android.widget.Toast;

import com.netease.comment.User;
import com.netease.comment.UserPage;
import com.netease.resources.R;
import com.netease.wb.blog.GroupDialog;
import com.netease.wb.blog.MessageDispatcher;
import com.netease.wb.service.WeiboNotifier;

class PersonListCallback extends MessageDispatcher {
    final PersonListActivity activity;
    
    PersonListCallback(PersonListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onFollowUserError(int requestCode, int errorCode, String errorMessage) {
        activity.showError(errorMessage);
    }

    @Override
    public void onUnfollowUserError(int requestCode, int errorCode, String errorMessage) {
        activity.showError(errorMessage);
    }

    @Override
    public void onFriendsError(int requestCode, int errorCode, String errorMessage) {
        // Errors for an older or unrelated request are ignored; only the pending request clears
        // searchRequestId and shows the message.
        if (activity.searchRequestId == requestCode) {
            activity.searchRequestId = -1;
            activity.showError(errorMessage);
        }
    }

    @Override
    public void onFollowersError(int requestCode, int errorCode, String errorMessage) {
        if (activity.searchRequestId == requestCode) {
            activity.searchRequestId = -1;
            activity.showError(errorMessage);
        }
    }

    @Override
    public void onFriends(int requestCode, UserPage page) {
        if (activity.searchRequestId == requestCode) {
            activity.searchRequestId = -1;
            activity.onUsersLoaded(page);
            activity.dismissProgress();
        }
    }

    @Override
    public void onFollowers(int requestCode, UserPage page) {
        if (activity.searchRequestId == requestCode) {
            activity.searchRequestId = -1;
            activity.onUsersLoaded(page);
            activity.dismissProgress();
            // Only follower loads also call cancelFollow on the WeiboNotifier instance; friend
            // loads do not.
            WeiboNotifier.getInstance(activity).cancelFollow();
        }
    }

    @Override
    public void onFollowUser(int requestCode, User user) {
        if (activity.pageNumber == requestCode) {
            activity.updateFollowButton(user);
            // When the returned user is marked as blocking, a toast built from the
            // follwed_in_blacklist string and the user's name replaces the group dialog.
            if (!user.blocking) {
                GroupDialog.getInstance().show(activity, user, false);
            } else {
                String tip = String.format(activity.getResources().getString(R.string.follwed_in_blacklist), user.name);                
                Toast.makeText(activity, tip, Toast.LENGTH_SHORT).show();
            }
        }
    }

    // A block ends the follow, so the row's button follows it.
    @Override
    public void onBlockUser(int requestCode, User user) {
        activity.updateFollowButton(user);
    }

    @Override
    public void onUnfollowUser(int requestCode, User user) {
        activity.updateFollowButton(user);
    }
}
