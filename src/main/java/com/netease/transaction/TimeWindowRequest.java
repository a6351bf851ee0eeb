/*
 * Fetches a ranked Status list for one id, where the request code picks either the
 * since-last-visit ranking or a top-retweets list for a named time window. A factory stores the id
 * and an hour count, execute builds and delivers the matching request, and parseResponse always
 * reports the parsed list as a success.
 */
package com.netease.transaction;

import com.netease.async.AsyncTask2;
import com.netease.async.TaskExecutor;
import com.netease.blog.service.MicroblogApi;
import com.netease.blog.service.ResultCode;
import com.netease.comment.Status;
import com.netease.http.HttpRequest;

/**
 * execute sends key, the window type of the request code and window as the size; the parser does
 * not read window.
 */
public class TimeWindowRequest extends BlogBaseTransaction {

    private int window;
    private String key;
    HttpRequest result;

    private TimeWindowRequest(TaskExecutor executor, int requestCode, String id, int hours) {
        super(executor, requestCode);
        this.window = hours;
        this.key = id;
    }

    /**
     * window is 0 here, so the top-retweets call receives a size of 0.
     */
    public static AsyncTask2 newVisit(TaskExecutor executor, int requestCode, String id) {
        TimeWindowRequest tr = new TimeWindowRequest(executor, requestCode, id, 0);
        return tr;
    }

    public static AsyncTask2 newVisitWindow(TaskExecutor executor, int requestCode, String id,
            int hours) {
        TimeWindowRequest tr = new TimeWindowRequest(executor, requestCode, id, hours);
        return tr;
    }

    @Override
    public void execute() {
        // 1285 is the ranking since the last visit; 1281 to 1284 are the windows of toResultCode.
        result = getRequestCode() == CODE_1285 ? MicroblogApi.getInstance().getBangDanRetweets(key)
                : MicroblogApi.getInstance().getTopRetweets(toResultCode(getRequestCode()), key, window);
            if (!isFinished()) {
                deliver(result);
            }
    }

    /**
     * Window names sent to getTopRetweets, chosen by toResultCode from the request code.
     */
    private static final String ONE_HOUR_KEY = "oneHour";
    private static final String SIX_HOURS_KEY = "sixHours";
    private static final String ONE_DAY_KEY = "oneDay";
    private static final String ONE_WEEK_KEY = "oneWeek";
    private static final String LAST_VISIT_KEY = "last_visit_time_millis";

    @Override
    public void parseResponse(String content) {
        Status[] list = Status.parseStatusListKind6(content);
        notifyResult(ResultCode.RESULT_SUCCESS, list);
    }

    /**
     * It receives the request code as hours. TOP_RETWEETS_SIX_HOURS maps to "sixHours",
     * TOP_RETWEETS_ONE_DAY to "oneDay" and TOP_RETWEETS_ONE_WEEK to "oneWeek". Any other code
     * falls back to "oneHour".
     */
    private static String toResultCode(int hours) {
        String key = ONE_HOUR_KEY;
        switch (hours) {
        case TOP_RETWEETS_SIX_HOURS:
            key = SIX_HOURS_KEY;
            break;
        case TOP_RETWEETS_ONE_DAY:
            key = ONE_DAY_KEY;
            break;
        case TOP_RETWEETS_ONE_WEEK:
            key = ONE_WEEK_KEY;
            break;
        default:
            break;
        }
        return key;
    }

    /**
     * Requests compare equal on request code alone, so two requests for different ids or windows
     * under the same code count as the same.
     */
    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof TimeWindowRequest) {
            TimeWindowRequest request = (TimeWindowRequest)o;
            return getRequestCode() == request.getRequestCode();
        }
        return false;
    }
}
