/*
 * Receives network results for CommentRetweetTabActivity and routes them into its comment list,
 * retweet list or building floor. Every handler first compares the incoming requestId with the
 * activity's current commentRequestId or retweetRequestId. A reply to any other request is dropped
 * silently. Successful loads stamp the list's last-refresh time and hand the data to the activity.
 * Errors also stamp the time, then show the message in the list or, for floors, in a toast.
 */
package com.netease.wb.activity;

import android.widget.Toast;

import com.netease.comment.CommentList;
import com.netease.comment.CommentThread;
import com.netease.comment.OptionalStatus;
import com.netease.comment.Status;
import com.netease.wb.blog.MessageDispatcher;
import com.netease.wb.widget.BuildingView;

class CommentRetweetCallback extends MessageDispatcher {
    final CommentRetweetTabActivity activity;

    CommentRetweetCallback(CommentRetweetTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReplyBuilding(int requestId, CommentList commentList) {
        // Appends the batch to commentData rather than replacing it, then passes only the new
        // batch to onCommentDataLoaded.
        if (requestId == activity.commentRequestId) {
            activity.commentData.append(commentList);
            activity.commentList.setLastRefreshTime(System.currentTimeMillis());
            activity.onCommentDataLoaded(commentList);
        }
    }

    @Override
    public void onStatusComments(int requestId, Status[] statuses) {
        if (requestId == activity.commentRequestId) {
            activity.commentList.setLastRefreshTime(System.currentTimeMillis());
            activity.onCommentListLoaded(statuses);
        }
    }

    @Override
    public void onStatusCommentsSinceId(int requestId, Status[] statuses) {
        // The since-id reply ends in the same onCommentListLoaded call as the full reply; only the
        // request kind differs.
        if (requestId == activity.commentRequestId) {
            activity.commentList.setLastRefreshTime(System.currentTimeMillis());
            activity.onCommentListLoaded(statuses);
        }
    }

    @Override
    public void onReplyFloor(int requestId, OptionalStatus[] comments) {
        // Floor replies are checked against commentRequestId, the same id comment loads use.
        // Starting a new comment request therefore also discards a pending floor reply.
        if (activity.commentRequestId == requestId) {
            if (activity.buildingFloor != null) {
                activity.buildingFloor.hideLoading();
            }
            // Inserts the new comments into the CommentThread held by the floor's parent
            // BuildingView, then sets that thread back on the view.
            CommentThread commentThread = ((BuildingView)activity.buildingFloor.getParent()).getFloorGroup();
            commentThread.insertComments(comments);
            ((BuildingView)activity.buildingFloor.getParent()).setFloors(commentThread);
        }
    }

    @Override
    public void onStatusRetweets(int requestId, Status[] statuses) {
        // Retweet replies are matched against retweetRequestId, which is separate from
        // commentRequestId. A retweet load and a comment load can be in flight at the same time
        // without cancelling each other.
        if (requestId == activity.retweetRequestId) {
            activity.retweetList.setLastRefreshTime(System.currentTimeMillis());
            activity.onRetweetListLoaded(statuses);
        }
    }

    @Override
    public void onStatusRetweetsSinceId(int requestId, Status[] statuses) {
        if (requestId == activity.retweetRequestId) {
            activity.retweetList.setLastRefreshTime(System.currentTimeMillis());
            activity.onRetweetListLoaded(statuses);
        }
    }

    @Override
    public void onReplyFloorError(int requestId, int errorCode, String message) {
        if (activity.commentRequestId == requestId) {
            if (activity.buildingFloor != null) {
                activity.buildingFloor.hideLoading();
            }
            // A floor error only hides the spinner and shows a toast; no list is marked as failed.
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onReplyBuildingError(int requestId, int errorCode, String message) {
        if (activity.commentRequestId == requestId) {
            // The refresh time is stamped on failure too, so it records the last attempt rather
            // than the last success.
            activity.commentList.setLastRefreshTime(System.currentTimeMillis());
            activity.commentList.showLoadError(message);
        }
    }

    @Override
    public void onStatusCommentsError(int requestId, int errorCode, String message) {
        if (requestId == activity.commentRequestId) {
            activity.commentList.setLastRefreshTime(System.currentTimeMillis());
            activity.commentList.showLoadError(message);
        }
    }

    @Override
    public void onStatusCommentsSinceIdError(int requestId, int errorCode, String message) {
        if (requestId == activity.commentRequestId) {
            activity.commentList.setLastRefreshTime(System.currentTimeMillis());
            activity.commentList.showLoadError(message);
        }
    }

    @Override
    public void onStatusRetweetsError(int requestId, int errorCode, String message) {
        if (activity.retweetRequestId == requestId) {
            activity.retweetList.setLastRefreshTime(System.currentTimeMillis());
            activity.retweetList.showLoadError(message);
        }
    }

    @Override
    public void onStatusRetweetsSinceIdError(int requestId, int errorCode, String message) {
        if (activity.retweetRequestId == requestId) {
            activity.retweetList.setLastRefreshTime(System.currentTimeMillis());
            activity.retweetList.showLoadError(message);
        }
    }

}
