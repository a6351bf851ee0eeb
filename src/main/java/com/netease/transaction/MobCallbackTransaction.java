/*
 * Sends a mail-bind request and unwraps the MobCallback(...) reply to return the part of sNum that
 * starts at "@". Any unwrap, JSON or check failure ends as TASK_REQUEST, and the task is then
 * removed from its executor.
 */
package com.netease.transaction;

import com.netease.blog.service.MicroblogApi;
import com.netease.blog.service.ResultCode;
import com.netease.d.json.JsonException;
import com.netease.d.json.JsonObjectWrapper;
import com.netease.async.TaskExecutor;
import com.netease.http.HttpRequest;

/**
 * Request whose response comes wrapped as MobCallback(...) around a JSON object.
 */
public class MobCallbackTransaction extends BlogBaseTransaction {

    private String callbackData;

    private MobCallbackTransaction(TaskExecutor executor, int requestCode, String data) {
        super(executor, requestCode);
        callbackData = data;
    }

    public static MobCallbackTransaction create(TaskExecutor executor, String callbackData) {
        return new MobCallbackTransaction(executor, MAIL_BIND, callbackData);
    }

    @Override
    public void execute() {
        HttpRequest response = null;
        switch (getRequestCode()) {
            case MAIL_BIND:
                // MAIL_BIND is the only code create() uses; any other code builds no request and
                // delivers nothing.
                response = MicroblogApi.getInstance().buildMailBindUrl(callbackData);
                break;
        }
        if (!isFinished() && response != null)
            deliver(response);
    }

    @Override
    public void parseResponse(String response) {

        try {
            // Cuts between the prefix length and the first ");". For example,
            // MobCallback({"nCode":"200","sNum":"a@b"}); yields the JSON object inside; a missing
            // ");" makes indexOf return -1, and substring throws.
            String resData = response.substring("MobCallback(".length(), response.indexOf(");"));
            JsonObjectWrapper res = new JsonObjectWrapper(resData);
            String codeS = res.getString("nCode");
            String numS = res.getString("sNum");
            int index = numS.indexOf("@");
            // Needs both code "200" and an "@" in sNum; for "a@b" the result is "@b", with the "@"
            // kept.
            if (codeS.equals("200") && index != -1) {
                notifyResult(ResultCode.RESULT_SUCCESS, numS.substring(index));
                return;
            }
        }
        catch (JsonException | StringIndexOutOfBoundsException e) {
            // handled as a failed request below
        }

        // Reached on every path except the early success return, including caught parse
        // exceptions.
        notifyError(ResultCode.TASK_REQUEST, null);
        getExecutor().remove(this);

    }

}
