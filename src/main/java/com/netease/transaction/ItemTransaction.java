/*
 * Fetches one mobile topic by its id and gives the listener a Topic built from the JSON reply.
 */
package com.netease.transaction;

import com.netease.async.TaskExecutor;
import com.netease.blog.service.MicroblogApi;
import com.netease.blog.service.ResultCode;
import com.netease.comment.Topic;
import com.netease.d.json.JsonException;
import com.netease.http.HttpRequest;

public class ItemTransaction extends BlogBaseTransaction {
	String itemId;

	protected ItemTransaction(TaskExecutor executor, String id) {
		super(executor, MOBILE_TOPIC);
		itemId = id;
	}
	
	public static ItemTransaction create(TaskExecutor te, String id) {
		return new ItemTransaction(te, id);
	}

    @Override
	public void execute() {
        // execute and parseResponse both act only for MOBILE_TOPIC, which is the code the
        // constructor passes. A null request from getMobileTopic is not delivered.
        if (getRequestCode() == MOBILE_TOPIC) {
            HttpRequest connection = MicroblogApi.getInstance().getMobileTopic(itemId);
            if (!isFinished() && connection != null) {
                deliver(connection);
            }
        }
	}

    @Override
	public void parseResponse(String responseString) {
	    if (getRequestCode() != MOBILE_TOPIC) {
	        return;
	    }
	    
	    // A JsonException leaves result null, which is reported below as error 1048583 unless the
	    // task has already finished.
	    Topic result = null;
	    try {
	        result = new Topic(responseString);
	    } catch (JsonException e) {
	        e.printStackTrace();
	    }
	    
	    if (!isFinished()) {
            if (result != null) {
                notifyResult(ResultCode.RESULT_SUCCESS, result);
            } else {
                notifyError(1048583, null);
    		}
	    }
	}
}
