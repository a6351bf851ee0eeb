/*
 * Asks MicroblogApi whether the app with a given id and version is current, and reports the reply
 * as a success. A body of exactly "true" is reported as null, and any other body is passed on as
 * the raw string.
 */
package com.netease.transaction;

import com.netease.http.HttpRequest;
import com.netease.async.AsyncTask2;
import com.netease.async.TaskExecutor;
import com.netease.blog.service.MicroblogApi;
import com.netease.blog.service.ResultCode;
import com.netease.config.app.Logger;

public class CheckUpdateTransaction extends BlogBaseTransaction {

    HttpRequest result;

    private String appId;

    private String version;

    private CheckUpdateTransaction(TaskExecutor taskExecutor, int requestCode, String appId,
            String version) {
        super(taskExecutor, requestCode);
        this.appId = appId;
        this.version = version;


    }

    public static AsyncTask2 createCheckUpdate(TaskExecutor taskExecutor, String appid,
            String version) {
        return new CheckUpdateTransaction(taskExecutor, CHECK_UPDATE, appid, version);
    }

    @Override
    public void execute() {

        result = MicroblogApi.getInstance().checkVersion(appId, version);

        if (!isFinished()) {
            deliver(result);
        }

    }

    @Override
    public void parseResponse(String json) {

        Logger.info("CheckUpdateTransaction", json);

        Object obj = null;
        // Example: the reply "true" yields null, while any other reply, such as a JSON object,
        // yields that whole text as the result; the comparison is exact and case-sensitive.
        if (json.equals("true"))
            obj = null;
        else
            obj = json;

        notifyResult(ResultCode.RESULT_SUCCESS, obj);
    }

}
