/*
 * Fetches one of three feeds and turns the reply into a model object. The factory method that is
 * used fixes the request code. execute maps that code to a MicroblogApi call and passes the
 * request to deliver. parseResponse later maps the same code to TrendingContent, InteractionCounts
 * or Recommendation parsing before it notifies the listener.
 */
package com.netease.transaction;

import com.netease.async.AsyncTask2;
import com.netease.async.TaskExecutor;
import com.netease.blog.service.MicroblogApi;
import com.netease.blog.service.ResultCode;
import com.netease.comment.InteractionCounts;
import com.netease.comment.Recommendation;
import com.netease.comment.TrendingContent;
import com.netease.config.app.Logger;
import com.netease.http.HttpRequest;

public class DailyHotTransaction extends BlogBaseTransaction {
    /**
     * Page and query for the channel recommendation request. Both stay null for the other two
     * request codes.
     */
    private String param1;
    private String param2;
    HttpRequest result;

	private DailyHotTransaction(TaskExecutor te, int requestCode) {
        super(te, requestCode);
    }

    private DailyHotTransaction(String param1, String param2,
            TaskExecutor te, int requestCode) {
        super(te, requestCode);
        this.param1 = param1;
        this.param2 = param2;
    }

    public static AsyncTask2 create(TaskExecutor te) {
		return new DailyHotTransaction(te, DAILY_HOT);
	}

    /**
     * page and query are stored as param1 and param2 and passed in that order to
     * getChannelRecommend.
     */
    public static AsyncTask2 createWithParams(TaskExecutor te, String page, String query) {
        return new DailyHotTransaction(page, query, te, CHANNEL_RECOMMEND);
    }

    public static AsyncTask2 createAlt(TaskExecutor te) {
        return new DailyHotTransaction(te, DISCOVERY);
    }

    @Override
    public void execute() {
	    switch (getRequestCode()) {
	    case DAILY_HOT:
	        result = MicroblogApi.getInstance().getDailyHot(); break;
	    case DISCOVERY:
	        result = MicroblogApi.getInstance().getDiscovery(); break;
	    case CHANNEL_RECOMMEND:
	        result = MicroblogApi.getInstance().getChannelRecommend(param1, param2); break;
	    // An unknown request code leaves result null, so nothing is delivered.
	    default:
	        result = null; break;
	    }
	    if (result != null && !isFinished()) {
            deliver(result);
        }
	}

    @Override
    public void parseResponse(String responseString) {
        Logger.info("DailyHotTransaction", "OnResponseSuccess:" + responseString);

        Object remembered = null;
        switch (getRequestCode()) {
        case DAILY_HOT:
            remembered = TrendingContent.parse(responseString); break;
        case DISCOVERY:
            remembered = InteractionCounts.parse(responseString); break;
        case CHANNEL_RECOMMEND:
            remembered = Recommendation.parse(responseString); break;
        }

        // A parser that returns null, or a request code with no case, is reported as error
        // 1048583. Once the task is finished, neither callback fires.
        if (!isFinished()) {
            if (remembered != null) {
                notifyResult(ResultCode.RESULT_SUCCESS, remembered);
            } else {
                notifyError(1048583, null);
            }
        }
    }
}
