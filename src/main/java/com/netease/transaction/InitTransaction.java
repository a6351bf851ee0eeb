/*
 * Fetches a check code after resetting authorization, and returns the result as an ImageResponse.
 */
package com.netease.transaction;

import com.netease.comment.ImageResponse;
import com.netease.blog.service.MicroblogApi;
import com.netease.blog.service.ResultCode;
import com.netease.async.TaskExecutor;
import com.netease.http.HttpRequest;
import com.netease.util.TaskResult;

/**
 * 初始化事务
 */
public class InitTransaction extends BlogBaseTransaction {

    private InitTransaction(TaskExecutor executor, int requestCode) {
        super(executor, requestCode);
    }

    public static InitTransaction create(TaskExecutor executor) {
        return new InitTransaction(executor, GET_CHECK_CODE);
    }

    @Override
    public void execute() {

        // Authorization is dropped and then set again before the request, so the check code is
        // requested with a new authorization.
        MicroblogApi.getInstance().unauthorize();
        MicroblogApi.getInstance().authorize();

        HttpRequest response = MicroblogApi.getInstance().getCheckCode();

        if (!isFinished() && response != null)
            deliver(response);
    }

    @Override
    public void parseResponse(String response) {
        // not implemented
    }

    @Override
    public void onResult(Object response, TaskResult[] params) {
        // Builds the result from the raw response together with its TaskResult parts, instead of
        // from text passed to parseResponse.
        notifyResult(ResultCode.RESULT_SUCCESS, ImageResponse.fromResponse(response, params));
    }

}
