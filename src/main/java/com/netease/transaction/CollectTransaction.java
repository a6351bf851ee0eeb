/*
 * Sends a stats-collection request for a user id and token through MicroblogApi. createCollect
 * fixes the request code to COLLECT_STATS, which is the only code execute acts on. The reply is
 * only logged, and no result or error reaches a listener.
 */
package com.netease.transaction;

import com.netease.http.HttpRequest;
import com.netease.async.TaskExecutor;
import com.netease.blog.service.MicroblogApi;
import com.netease.config.app.Logger;

public class CollectTransaction extends BlogBaseTransaction {

    private String userId;

    private String token;

    private CollectTransaction(TaskExecutor taskExecutor, int requestCode, String userId, String token) {
        super(taskExecutor, requestCode);
        this.userId = userId;
        this.token = token;
    }

    public static CollectTransaction createCollect(TaskExecutor taskExecutor, String userId,
            String token) {
        return new CollectTransaction(taskExecutor, COLLECT_STATS, userId, token);
    }

    @Override
    public void execute() {
        HttpRequest request = null;
        MicroblogApi api = MicroblogApi.getInstance();
        switch (getRequestCode()) {
            case COLLECT_STATS:
                request = api.collectStats(userId, token);
                break;
            default:
                break;
        }
        // Nothing is delivered when no request was built or when the task has already finished.
        if (!isFinished() && request != null) {
            deliver(request);
        }
    }

    @Override
    public void parseResponse(String json) {
        Logger.info("CollectTransaction", "success:"+json);
    }

}
