package com.netease.wb.activity;

import com.netease.comment.UserBrief;
import com.netease.wb.blog.MessageDispatcher;

/**
 * Each result is applied only when its `which` equals the activity's current requestId. Results
 * for any other request are dropped.
 */
class FollowersRequestCallback extends MessageDispatcher {
     final FollowersNameSelectActivity activity;

    FollowersRequestCallback(FollowersNameSelectActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onRequest775(int which, int code, String details) {
        if (activity.requestId == which) {
            // Setting -1 marks that no request is in flight, which lets the search text watcher
            // start another load.
            activity.requestId = -1;
            activity.processLoadError(details);
        }
    }
    
    @Override
    public void onPayload775(int which, UserBrief[] users) {
        if (activity.requestId == which) {
            activity.requestId = -1;
            // Loaded users are passed on before finishLoading is called.
            activity.processLoadFinished(users);
            
            activity.finishLoading();
        }
    }
    
    @Override
    public void onRequest776(int which, int code, String details) {
        if (activity.requestId == which) {
            activity.requestId = -1;
            activity.processLoadError(details);
        }
    }
    
    @Override
    public void onPayload776(int which, UserBrief[] users) {
        if (activity.requestId == which) {
            activity.requestId = -1;
            activity.processLoadFinished(users);
            
            activity.finishLoading();
        }
    }
}
