/*
 * Runs one direct-message request, chosen by the request code each factory sets, and parses the
 * reply into the matching message model. execute maps the code to a MicroblogApi call and delivers
 * it. parseResponse maps the same code to a DirectMessage or MessageSummary parser and reports the
 * result after a fixed pause. equals compares the request code and, for some codes, id2.
 */
package com.netease.transaction;

import com.netease.async.AsyncTask2;
import com.netease.async.TaskExecutor;
import com.netease.blog.service.MicroblogApi;
import com.netease.blog.service.ResultCode;
import com.netease.comment.DirectMessage;
import com.netease.comment.MessageSummary;
import com.netease.http.HttpRequest;

public class QueryTransaction extends BlogBaseTransaction {

	/**
	 * Main argument of every request: a message id, a session name, a since-id for list requests,
	 * or the sender when sending.
	 */
	private String id2;
	private HttpRequest result;
	/**
	 * Number passed to the list requests together with id2. It stays 0 for the other requests.
	 */
	private int index;
	private String query;
	private String sort;
	private String filter;
	private String key;

	private QueryTransaction(TaskExecutor te, int requestCode, String id2) {
		super(te, requestCode);
		this.id2 = id2;
	}
	
	public static AsyncTask2 createById(TaskExecutor te, String id2) {
		return new QueryTransaction(te, DELETE_DIRECT_MESSAGE, id2);
	}

	/**
	 * A null id2 selects DIRECT_MESSAGES and a non-null one selects DIRECT_MESSAGES_SINCE_ID. Both
	 * codes reach the same API call and parser, but equals tells them apart.
	 */
	public static AsyncTask2 createByIdIndexed(TaskExecutor te, String id2, int index) {
	    int requestCode = (id2 == null) ? DIRECT_MESSAGES : DIRECT_MESSAGES_SINCE_ID;
	    QueryTransaction instance = new QueryTransaction(te, requestCode, id2);
	    instance.index = index;
	    return instance;
	}

	public static AsyncTask2 createFiltered(TaskExecutor te, String id2, int index, 
	        String filter, 
	        String sort,
	        String query) {
        int requestCode = (id2 == null) ? DIRECT_MESSAGE_SESSION : DIRECT_MESSAGE_SESSION_SINCE_ID;
        QueryTransaction instance = new QueryTransaction(te, requestCode, id2);
        instance.index = index;
        instance.filter = filter;
        instance.sort = sort;
        instance.query = query;
        return instance;
	}

	/**
	 * sender goes into id2 and msg into key, and the two are passed in that order to
	 * sendDirectMessage.
	 */
	public static AsyncTask2 createByKey(TaskExecutor te, String sender, String msg) {
		QueryTransaction instance = new QueryTransaction(te, SEND_DIRECT_MESSAGE, sender);
		instance.key = msg;
		return instance;
	}

	public static AsyncTask2 createByName(TaskExecutor te, String name) {
		return new QueryTransaction(te, DELETE_MESSAGE_SESSION, name);
	}

    public static AsyncTask2 createByNameIndexed(TaskExecutor te, String id2, int index) {
        int requestCode = (id2 == null) ? SENT_MESSAGES : SENT_MESSAGES_SINCE_ID;
        QueryTransaction instance = new QueryTransaction(te, requestCode, id2);
        instance.index = index;
        return instance;
    }

	public static AsyncTask2 createByIndex(TaskExecutor te, String name, int index) {
		int requestCode = (name == null) ? GROUPED_MESSAGES : GROUPED_MESSAGES_SINCE_ID;
		QueryTransaction instance = new QueryTransaction(te, requestCode, name);
		instance.index = index;
		return instance;
	}

	@Override
	public void execute() {
	    int requestCode = getRequestCode();
	    switch (requestCode) {
	    case DELETE_DIRECT_MESSAGE:
	        result = MicroblogApi.getInstance().destroyDirectMessage(id2); break;
	    case DIRECT_MESSAGES:
	    case DIRECT_MESSAGES_SINCE_ID:
	        result = MicroblogApi.getInstance().getDirectMessages(id2, index); break;
	    case DIRECT_MESSAGE_SESSION:
	    case DIRECT_MESSAGE_SESSION_SINCE_ID:
	        result = MicroblogApi.getInstance().getDirectMessageSession(id2, index, filter, sort, query); break;
	    case GROUPED_MESSAGES:
	    case GROUPED_MESSAGES_SINCE_ID:
            result = MicroblogApi.getInstance().getGroupedMessages(id2, index); break;
	    case SENT_MESSAGES:
	    case SENT_MESSAGES_SINCE_ID:
            result = MicroblogApi.getInstance().getSentMessages(id2, index); break;
	    case DELETE_MESSAGE_SESSION:
	        result = MicroblogApi.getInstance().destroySession(id2); break;
	    case SEND_DIRECT_MESSAGE:
	        result = MicroblogApi.getInstance().sendDirectMessage(id2, key); break;
	    }

	    // A code without a case leaves result null, so nothing is delivered.
	    if (result != null && !isFinished()) {
            deliver(result);
        }
	}

    @Override
    public void parseResponse(String responseString) {
	    Object remembered = null;
        int requestCode = getRequestCode();
        switch (requestCode) {
        case DELETE_DIRECT_MESSAGE:
            remembered = DirectMessage.parse(responseString); break;
        case DIRECT_MESSAGES:
        case DIRECT_MESSAGES_SINCE_ID:
            remembered = DirectMessage.parseMode1List(responseString); break;
        case DIRECT_MESSAGE_SESSION:
        case DIRECT_MESSAGE_SESSION_SINCE_ID:
            remembered = DirectMessage.parseMode4List(responseString); break;
        case GROUPED_MESSAGES:
        case GROUPED_MESSAGES_SINCE_ID:
            remembered = MessageSummary.parseList(responseString); break;
        case SENT_MESSAGES:
        case SENT_MESSAGES_SINCE_ID:
            remembered = DirectMessage.parseMode2List(responseString); break;
        case DELETE_MESSAGE_SESSION:
            remembered = MessageSummary.parse(responseString); break;
        case SEND_DIRECT_MESSAGE:
            remembered = DirectMessage.parseMode0(responseString); break;
        }

	    // The reply is parsed first, and the result is then held back for 3000 ms. An interrupt
	    // cuts the wait short, and the result is still reported.
	    try {
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
	    
		// A null parse result, or a code without a parser case, is reported as error 1048583.
		if (!isFinished()) {
            if (remembered != null) {
                notifyResult(ResultCode.RESULT_SUCCESS, remembered);
            } else {
                notifyError(1048583, null);
    	    }
        }
    }

    /**
     * Equality needs the same request code and, for the list and delete codes below, the same id2.
     * In a list code, a null id2 matches only another null. A non-null id2 falls through to the
     * string comparison used by the delete codes. Any other code, such as SEND_DIRECT_MESSAGE or
     * the session and grouped lists, never compares equal, not even to itself.
     */
    @Override
    public boolean equals(Object obj) {
        boolean equal = false;
        if (obj != null && (obj instanceof QueryTransaction)) {
            QueryTransaction another = (QueryTransaction) obj;
            if (getRequestCode() == another.getRequestCode()) {
                switch (getRequestCode()) {
                case DIRECT_MESSAGES:
                case DIRECT_MESSAGES_SINCE_ID:
                case SENT_MESSAGES:
                case SENT_MESSAGES_SINCE_ID:
                    if (id2 == null) {
                        equal = (another.id2 == null);
                        break;
                    }
                case DELETE_DIRECT_MESSAGE:
                case DELETE_MESSAGE_SESSION:
                    equal = id2.equals(another.id2);
                }
            }
        }

        return equal;
    }
}
