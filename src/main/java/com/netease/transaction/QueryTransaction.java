package com.netease.transaction;

import com.netease.async.AsyncTask2;
import com.netease.async.TaskExecutor;
import com.netease.blog.service.MicroblogApi;
import com.netease.comment.DirectMessage;
import com.netease.comment.MessageSummary;
import com.netease.http.HttpRequest;

/**
 * Direct message and session queries; the request code chosen by the factory decides both the API
 * call and the parser.
 */
public class QueryTransaction extends BlogBaseTransaction {

	private String id2;
	private HttpRequest result;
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
		return new QueryTransaction(te, 1542, id2);
	}

	public static AsyncTask2 createByIdIndexed(TaskExecutor te, String id2, int index) {
	    // The code depends only on whether id2 is null: 1538 without it, 1539 with it.
	    int requestCode = (id2 == null) ? 1538 : 1539;
	    QueryTransaction instance = new QueryTransaction(te, requestCode, id2);
	    instance.index = index;
	    return instance;
	}

	public static AsyncTask2 createFiltered(TaskExecutor te, String id2, int index, 
	        String filter, 
	        String sort,
	        String query) {
        int requestCode = (id2 == null) ? 1545 : 1546;
        QueryTransaction instance = new QueryTransaction(te, requestCode, id2);
        instance.index = index;
        instance.filter = filter;
        instance.sort = sort;
        instance.query = query;
        return instance;
	}

	/**
	 * The sender goes into id2 and the message text into key.
	 */
	public static AsyncTask2 createByKey(TaskExecutor te, String sender, String msg) {
		QueryTransaction instance = new QueryTransaction(te, 1537, sender);
		instance.key = msg;
		return instance;
	}

	public static AsyncTask2 createByName(TaskExecutor te, String name) {
		return new QueryTransaction(te, 1547, name);
	}

    public static AsyncTask2 createByNameIndexed(TaskExecutor te, String id2, int index) {
        int requestCode = (id2 == null) ? 1540 : 1541;
        QueryTransaction instance = new QueryTransaction(te, requestCode, id2);
        instance.index = index;
        return instance;
    }

	public static AsyncTask2 createByIndex(TaskExecutor te, String name, int index) {
		int requestCode = (name == null) ? 1543 : 1544;
		QueryTransaction instance = new QueryTransaction(te, requestCode, name);
		instance.index = index;
		return instance;
	}

	@Override
	public void execute() {
	    int requestCode = getRequestCode();
	    switch (requestCode) {
	    case 1542:
	        result = MicroblogApi.getInstance().destroyDirectMessage(id2); break;
	    case 1538:
	    case 1539:
	        result = MicroblogApi.getInstance().getDirectMessages(id2, index); break;
	    case 1545:
	    case 1546:
	        result = MicroblogApi.getInstance().getDirectMessageSession(id2, index, filter, sort, query); break;
	    case 1543:
	    case 1544:
            result = MicroblogApi.getInstance().getGroupedMessages(id2, index); break;
	    case 1540:
	    case 1541:
            result = MicroblogApi.getInstance().getSentMessages(id2, index); break;
	    case 1547:
	        result = MicroblogApi.getInstance().destroySession(id2); break;
	    case 1537:
	        result = MicroblogApi.getInstance().sendDirectMessage(id2, key); break;
	    }

	    // An unmatched request code leaves result null, so nothing is dispatched.
	    if (result != null && !isFinished()) {
            deliver(result);
        }
	}

    @Override
    public void parseResponse(String responseString) {
	    Object remembered = null;
        int requestCode = getRequestCode();
        switch (requestCode) {
        case 1542:
            remembered = DirectMessage.parse(responseString); break;
        case 1538:
        case 1539:
            remembered = DirectMessage.parseMode1List(responseString); break;
        case 1545:
        case 1546:
            remembered = DirectMessage.parseMode4List(responseString); break;
        case 1543:
        case 1544:
            remembered = MessageSummary.parseList(responseString); break;
        case 1540:
        case 1541:
            remembered = DirectMessage.parseMode2List(responseString); break;
        case 1547:
            remembered = MessageSummary.parse(responseString); break;
        case 1537:
            remembered = DirectMessage.parseMode0(responseString); break;
        }

	    try {
            // Every parsed response is held for 3000 ms before it is reported.
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
	    
		// A null parse result is reported as an error; nothing is reported once the task has
		// finished.
		if (!isFinished()) {
            if (remembered != null) {
                notifyResult(2097153, remembered);
            } else {
                notifyError(1048583, null);
    	    }
        }
    }

    /**
     * Only codes 1538–1542 and 1547 can be equal; any other code always returns false, even for
     * identical queries.
     */
    @Override
    public boolean equals(Object obj) {
        boolean equal = false;
        if (obj != null && (obj instanceof QueryTransaction)) {
            QueryTransaction another = (QueryTransaction) obj;
            if (getRequestCode() == another.getRequestCode()) {
                switch (getRequestCode()) {
                case 1538:
                case 1539:
                case 1540:
                case 1541:
                    // With a null id2 the match is decided here; a non-null id2 falls through to
                    // the string comparison below.
                    if (id2 == null) {
                        equal = (another.id2 == null);
                        break;
                    }
                case 1542:
                case 1547:
                    equal = id2.equals(another.id2);
                }
            }
        }

        return equal;
    }
}
