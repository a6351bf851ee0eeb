/*
 * Fetches the top follow retweets for one id and limit as a single transaction. newCount lets the
 * caller choose the request code, but execute always makes the same getTopFollowRetweets call with
 * the stored key and limit. parseResponse reports success with whatever
 * Status.parseStatusListKind16 returns.
 */
package com.netease.transaction;

import com.netease.async.AsyncTask2;
import com.netease.async.TaskExecutor;
import com.netease.blog.service.MicroblogApi;
import com.netease.blog.service.ResultCode;
import com.netease.comment.Status;
import com.netease.http.HttpRequest;

public class CountRequest extends BlogBaseTransaction {

    private int limit;
    private String key;
    HttpRequest result;

    protected CountRequest(TaskExecutor executor, int requestCode, String id, int size) {
        super(executor, requestCode);
        this.limit = size;
        this.key = id;
    }

    public static AsyncTask2 newCount(TaskExecutor executor, int requestCode, String id, int size) {
        CountRequest tr = new CountRequest(executor, requestCode, id, size);
        return tr;
    }

    @Override
    public void execute() {
        result = MicroblogApi.getInstance().getTopFollowRetweets(key, limit);

        // Delivery is skipped if the task finished before the request was built.
        if (!isFinished()) {
            deliver(result);
        }
    }

    @Override
    public void parseResponse(String content) {
        Status[] list = Status.parseStatusListKind16(content);
        notifyResult(ResultCode.RESULT_SUCCESS, list);
    }
}
