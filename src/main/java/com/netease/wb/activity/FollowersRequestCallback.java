/*
 * Receives follower-name load results and errors for the selection screen. Each handler acts only
 * when the reported request number equals the activity's pending requestId, and then resets
 * requestId to -1 so the search text watcher may start another load. Results from any other
 * request number are dropped. Both result variants go to processLoadFinished followed by
 * finishLoading, while both error variants go to processLoadError.
 */
package com.netease.wb.activity;

import com.netease.comment.UserBrief;
import com.netease.wb.blog.MessageDispatcher;

class FollowersRequestCallback extends MessageDispatcher {
     final FollowersNameSelectActivity activity;

    FollowersRequestCallback(FollowersNameSelectActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onFollowerNamesError(int which, int code, String details) {
        if (activity.requestId == which) {
            activity.requestId = -1;
            activity.processLoadError(details);
        }
    }
    
    @Override
    public void onFollowerNames(int which, UserBrief[] users) {
        if (activity.requestId == which) {
            activity.requestId = -1;
            activity.processLoadFinished(users);
            
            activity.finishLoading();
        }
    }
    
    @Override
    public void onFollowerNamesCursorError(int which, int code, String details) {
        if (activity.requestId == which) {
            activity.requestId = -1;
            activity.processLoadError(details);
        }
    }
    
    @Override
    public void onFollowerNamesCursor(int which, UserBrief[] users) {
        if (activity.requestId == which) {
            activity.requestId = -1;
            activity.processLoadFinished(users);
            
            activity.finishLoading();
        }
    }
}
