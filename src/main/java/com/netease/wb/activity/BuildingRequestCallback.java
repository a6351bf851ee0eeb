/*
 * Receives BlogApi results for BuildingStatuesDetailActivity and applies only those whose request
 * id matches the latest one the activity stored. floorIndex is checked for full thread loads and
 * sendCount for fold expansions. Replies from superseded requests fall through and change nothing.
 * Results of posting a comment are passed on to handleSendResult.
 */
package com.netease.wb.activity;

import android.widget.Toast;

import com.netease.comment.CommentThread;
import com.netease.comment.OptionalStatus;
import com.netease.comment.Status;
import com.netease.wb.blog.MessageDispatcher;

class BuildingRequestCallback extends MessageDispatcher {

    private final BuildingStatuesDetailActivity activity;

    
    BuildingRequestCallback(BuildingStatuesDetailActivity activity) {
        this.activity = activity;
    }
    
    
    @Override
    public void onPostArticleCommentError(int requestId, int result, String output, int progress) {
        // The error's progress and output are passed through unchanged; the success callback below
        // passes 0 and null instead.
        activity.handleSendResult(requestId, progress, output);
    }

    @Override
    public void onPostArticleComment(int requestId, Status obj) {
        activity.handleSendResult(requestId, 0, null);
    }

    @Override
    public void onArticleComment(int requestId, CommentThread data) {
        // Only the latest full load is applied. On a match, the pull-to-refresh ends and
        // pendingItems is cleared before the new thread replaces the old one.
        if (activity.floorIndex == requestId) {
            activity.buildingView.onRefreshComplete(System.currentTimeMillis());
            activity.pendingItems.clear();

            // A null thread keeps the data already shown, but updateEmptyState still runs.
            if (data != null) {
                activity.setBuildingData(data);
            }

            activity.updateEmptyState();
        }
    }

    @Override
    public void onArticleCommentFloor(int requestId, OptionalStatus[] desc) {
        if (activity.sendCount == requestId) {
            if (activity.floor != null) {
                activity.floor.hideLoading();
            }
            if (activity.buildingView != null) {
                activity.buildingView.updateLastRefreshText();
            }

            // Fetched comments are merged into the view's current thread and the view is redrawn.
            // A null or empty result only updates the empty state.
            if (desc != null && desc.length > 0) {
                CommentThread data = activity.buildingView.getBlogData();
                data.insertComments(desc);
                activity.buildingView.refreshBlogData(data);
            }

            activity.updateEmptyState();
        }
    }

    @Override
    public void onArticleCommentError(int requestId, int resultCode, String errorMsg) {
        // Errors from older loads are dropped; a current one shows its message as a short toast.
        if (activity.floorIndex == requestId) {
            // reset empty view here
            activity.updateEmptyState();
            Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onArticleCommentFloorError(int requestId, int resultCode, String errorMsg) {
        // Clears the fold's loading indicator and refresh text as on success, but leaves the
        // thread data untouched.
        if (activity.sendCount == requestId) {
            if (activity.floor != null) {
                activity.floor.hideLoading();
            }
            if (activity.buildingView != null) {
                activity.buildingView.updateLastRefreshText();
            }

            Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
        }
    }

}
