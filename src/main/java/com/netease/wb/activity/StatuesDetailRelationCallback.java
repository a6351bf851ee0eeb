/*
 * MessageDispatcher subclass that routes follow, unfollow, block, unblock, delete-status and
 * favorite results back to the detail activity. Success handlers for user relations act only when
 * consumePendingRequest accepts the request id; they then show a toast, usually store the returned
 * user in userInfo, and clear the arrow loading state. Error handlers pass the request id and
 * message to showErrorToast and clear the matching loading state. Delete and favorite results go
 * to activity methods that take the request id, then the more or favorite loading state is
 * cleared.
 */
package com.netease.wb.activity;

import android.widget.Toast;

import com.netease.comment.Status;
import com.netease.comment.User;
import com.netease.resources.R;
import com.netease.wb.blog.GroupDialog;
import com.netease.wb.blog.MessageDispatcher;

class StatuesDetailRelationCallback extends MessageDispatcher {
    StatuesDetailRelationCallback(StatuesDetailActivity activity) {
        this.activity = activity;
    }

    final StatuesDetailActivity activity;

    @Override
    public void onFollowUserError(int requestId, int errorCode, String error) {
        // Unlike the success path, no consumePendingRequest check guards this handler; the arrow
        // loading state is always cleared.
        activity.showErrorToast(requestId, error);
        activity.setArrowLoading(false);
    }

    @Override
    public void onFollowUser(int requestId, User user) {
        // When this returns false, the response is ignored and the arrow loading state is left as
        // it was.
        if (activity.consumePendingRequest(requestId)) {
            // When the returned user has blocking set, a message formatted with the user's name
            // replaces the group dialog and success toast, and userInfo keeps its old value.
            if (!user.blocking) {
                // The group dialog opens before the success toast, and it receives the user
                // returned by the follow request.
                GroupDialog.getInstance().show(activity, user, false);
                Toast.makeText(
                        activity
                        , R.string.friend_create_success
                        , Toast.LENGTH_SHORT).show();
                activity.userInfo = user;
            } else {
                Toast.makeText(
                        activity
                        , String.format(activity.getResources().getString(R.string.follwed_in_blacklist), user.name)
                        , Toast.LENGTH_SHORT).show();
            }
            activity.setArrowLoading(false);
        }
    }

    @Override
    public void onUnfollowUser(int requestId, User user) {
        if (activity.consumePendingRequest(requestId)) {
            Toast.makeText(
                    activity
                    , R.string.friend_destroy_success
                    , Toast.LENGTH_SHORT).show();
            activity.userInfo = user;
            activity.setArrowLoading(false);
        }
    }

    @Override
    public void onUnfollowUserError(int requestId, int errorCode, String error) {
        activity.showErrorToast(requestId, error);
        activity.setArrowLoading(false);
    }

    @Override
    public void onBlockUser(int requestId, User user) {
        if (activity.consumePendingRequest(requestId)) {
            Toast.makeText(
                    activity
                    , R.string.block_create_success
                    , Toast.LENGTH_SHORT).show();
            activity.userInfo = user;
            activity.setArrowLoading(false);
        }
    }

    @Override
    public void onUnblockUser(int requestId, User user) {
        if (activity.consumePendingRequest(requestId)) {
            Toast.makeText(
                    activity
                    , R.string.block_destroy_success
                    , Toast.LENGTH_SHORT).show();
            activity.userInfo = user;
            activity.setArrowLoading(false);
        }
    }

    @Override
    public void onDeleteStatusError(int requestId, int errorCode, String error) {
        activity.showErrorToast(requestId, error);
        activity.setMoreLoading(false);
    }

    @Override
    public void onDeleteStatus(int requestId, Status status) {
        // onStatusDeleted also receives the request id, and the more loading state is cleared
        // after it returns, whatever it did.
        activity.onStatusDeleted(requestId, status);
        activity.setMoreLoading(false);
    }

    @Override
    public void onAddFavoriteError(int requestId, int errorCode, String error) {
        activity.showErrorToast(requestId, error);
        activity.setFavoriteLoading(false);
    }

    @Override
    public void onRemoveFavoriteError(int requestId, int errorCode, String error) {
        activity.showErrorToast(requestId, error);
        activity.setFavoriteLoading(false);
    }


    @Override
    public void onAddFavorite(int requestId, Status status) {
        // Adding and removing a favorite both pass the returned status and request id to
        // applyFetchedStatus; the favorite loading state is cleared after it in both cases.
        activity.applyFetchedStatus(requestId, status);
        activity.setFavoriteLoading(false);
    }

    @Override
    public void onRemoveFavorite(int requestId, Status status) {
        activity.applyFetchedStatus(requestId, status);
        activity.setFavoriteLoading(false);
    }

    @Override
    public void onBlockUserError(int requestId, int errorCode, String error) {
        activity.showErrorToast(requestId, error);
        activity.setArrowLoading(false);
    }

    @Override
    public void onUnblockUserError(int requestId, int errorCode, String error) {
        activity.showErrorToast(requestId, error);
        activity.setArrowLoading(false);
    }
}
