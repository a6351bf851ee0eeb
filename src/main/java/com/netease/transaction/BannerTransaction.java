/*
 * Fetches banner data through MicroblogApi, with the request code deciding which call and which
 * parse is used. createByKey uses BANNER with one key; the result is parsed into a SearchItem
 * list. createByKeys uses BANNER_ACTION with two keys; the response text is returned as-is.
 */
package com.netease.transaction;

import com.netease.comment.SearchItem;
import com.netease.blog.service.MicroblogApi;
import com.netease.blog.service.ResultCode;
import com.netease.config.app.Logger;
import com.netease.async.AsyncTask2;
import com.netease.async.TaskExecutor;
import com.netease.http.HttpRequest;

/**
 * Loads banner data, either by a single key or by a pair of keys.
 */
public class BannerTransaction extends BlogBaseTransaction {

    private String primaryKey ;

    private String secondaryKey;

    private String key;

    HttpRequest response;

    private BannerTransaction(TaskExecutor executor, int requestCode) {
        super(executor, requestCode);
    }

    private BannerTransaction(String key, TaskExecutor executor, int requestCode) {
        super(executor, requestCode);
        this.key = key;
    }

    /**
     * BANNER_ACTION reads primaryKey and secondaryKey; key stays null.
     */
    public static AsyncTask2 createByKeys(TaskExecutor executor, String primaryKey, String secondaryKey) {
        BannerTransaction task = new BannerTransaction(executor, BANNER_ACTION);
        task.secondaryKey = secondaryKey;
        task.primaryKey = primaryKey;
        return task;
    }

    /**
     * BANNER reads only key.
     */
    public static AsyncTask2 createByKey(String key, TaskExecutor executor) {
        return new BannerTransaction(key, executor, BANNER);
    }

    @Override
    public void execute() {
        switch (getRequestCode()){
            case BANNER:
                response = MicroblogApi.getInstance().getBannerByType(key);
                break;
            case BANNER_ACTION:
                response = MicroblogApi.getInstance().getBanner(primaryKey, secondaryKey);
                break;
            default:
                response = null;
                break;
        }

        // Nothing is delivered when no request could be built or the task already finished, so the
        // task then gets no result from this method.
        if (response != null && !isFinished()) {
            deliver(response);
        }
    }

    @Override
    public void parseResponse(String response) {
        Logger.debug("BannerTransaction", "OnResponseSuccess:" + response);
        // Starts out as the raw text, so BANNER_ACTION returns it without any parsing.
        Object object = response;
        switch (getRequestCode()){
            case BANNER:
                object = SearchItem.parseList(response);
                break;
            case BANNER_ACTION:
                // the raw response text is the result
                break;
            // An unknown request code leaves object null, which is reported below as TASK_ABORT.
            default:
                response = null;
                object = null;
                break;
        }
        // A task that finished while parsing reports nothing; a null parse result becomes
        // TASK_ABORT instead of an empty success.
        if (!isFinished()) {
            if (object != null) {
                notifyResult(ResultCode.RESULT_SUCCESS, object);
            } else {
                notifyError(ResultCode.TASK_ABORT, null);
            }
        }
    }
}
