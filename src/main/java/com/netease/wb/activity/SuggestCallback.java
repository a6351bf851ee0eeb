/*
 * Applies the replies to the suggestion screen's BlogApi requests to SuggestActivity. Suggestion
 * and follow results are taken only when their messageId equals the id the activity stored for
 * that request (guessRequestId, talentRequestId or pendingRequestId). Both suggestion paths reset
 * their id to -1 and call finishLoading. Follow and unfollow errors, and unfollow results, are
 * handled for any messageId.
 */
package com.netease.wb.activity;

import android.view.View;
import android.widget.Toast;

import com.netease.comment.User;
import com.netease.comment.UserPage;
import com.netease.resources.R;
import com.netease.wb.blog.GroupDialog;
import com.netease.wb.blog.MessageDispatcher;

class SuggestCallback extends MessageDispatcher {
    final SuggestActivity activity;

    SuggestCallback(final SuggestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFollowUserError(final int messageId, final int reason, final String message) {
        activity.showLoadError(messageId, message);
    }

    @Override
    public void onUnfollowUserError(final int messageId, final int reason, final String message) {
        activity.showLoadError(messageId, message);
    }

    @Override
    public void onSuggestionsError(final int messageId, final int reason, final String message) {
        // Only the awaited request is handled; resetting guessRequestId means a repeat reply with
        // the same id falls through.
        if (activity.guessRequestId == messageId) {
            activity.guessRequestId = -1;
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            activity.finishLoading();
        }
    }

    @Override
    public void onSuggestionsIFollowError(final int messageId, final int reason, final String message) {
        if (activity.talentRequestId == messageId) {
            activity.talentRequestId = -1;
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            activity.finishLoading();
        }
    }

    @Override
    public void onSuggestions(final int messageId, final User[] results) {
        if (activity.guessRequestId == messageId) {
            activity.guessRequestId = -1;
            // A null or empty result hides the list and shows the empty view built with type 7 in
            // a freshly cleared emptyLayout. Any other result flips the visibility back and
            // appends the users.
            if (results == null || results.length == 0) {
                Toast.makeText(activity, R.string.no_more_suggestion, Toast.LENGTH_SHORT).show();
                activity.listView.setVisibility(View.GONE);
                activity.emptyLayout.removeAllViews();
                activity.emptyLayout.addView(activity.emptyViews.setType((byte) 7));
                activity.emptyLayout.setVisibility(View.VISIBLE);
            } else {
                activity.listView.setVisibility(View.VISIBLE);
                activity.emptyLayout.setVisibility(View.GONE);
                activity.guessAdapter.appendAll(results);
            }
            // finishLoading runs whether or not users came back.
            activity.finishLoading();
        }
    }

    @Override
    public void onSuggestionsIFollow(final int messageId, final UserPage result) {
        if (activity.talentRequestId == messageId) {
            activity.talentRequestId = -1;
            // result is read without a null check, so it must not be null.
            final User[] results = result.users;
            activity.talentAdapter.appendAll(results);
            activity.finishLoading();
        }
    }

    @Override
    public void onFollowUser(final int messageId, final User result) {
        // pendingRequestId is not reset here, so another reply carrying the same id is handled
        // again.
        if (activity.pendingRequestId == messageId) {
            activity.addItem(messageId, result);
            // After addItem, a user who is not blocking gets the group dialog. A blocking user
            // gets a toast with the name formatted into follwed_in_blacklist.
            if (!result.blocking) {
                GroupDialog.getInstance().show(activity, result, false);
            } else {
                Toast.makeText(activity,
                        String.format(activity.getResources().getString(R.string
                                .follwed_in_blacklist), result.name),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onUnfollowUser(final int messageId, final User result) {
        // Every unfollow reply reaches addItem, with no comparison against pendingRequestId.
        activity.addItem(messageId, result);
    }
}
