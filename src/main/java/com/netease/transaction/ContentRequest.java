/*
 * Wraps a family of one-shot content queries in one transaction class: search pages, user and
 * status searches, trends, hot users, tags, neighbors, geocoding, location reports and venues. The
 * request code selects both the API call and the parser. A static factory fixes the code and
 * stores its arguments in the shared fields. execute reads those fields for the matching
 * MicroblogApi call and hands the built HttpRequest to deliver, and parseResponse later turns the
 * returned text into a typed object and reports success or an error. equals lets pending requests
 * be compared as duplicates.
 */
package com.netease.transaction;

import com.netease.async.AsyncTask2;
import com.netease.async.TaskExecutor;
import com.netease.blog.service.MicroblogApi;
import com.netease.blog.service.ResultCode;
import com.netease.comment.Place;
import com.netease.comment.SearchPage;
import com.netease.comment.SearchResult;
import com.netease.comment.SearchResult2;
import com.netease.comment.Tag;
import com.netease.comment.TrendItem;
import com.netease.comment.User;
import com.netease.d.json.JsonArrayWrapper;
import com.netease.d.json.JsonException;
import com.netease.d.json.JsonObjectWrapper;
import com.netease.http.HttpRequest;

public class ContentRequest extends BlogBaseTransaction {
	
    /**
     * Shared argument slots whose meaning depends on the request code, so factories store values
     * whose parameter names differ from the field names, such as an encoded time in query.
     */
    String query;
    int offset;
    int limit;
    String tags;
    String text;
    boolean refresh;
    /**
     * Set only by the cursor constructor, which newTrendByKey uses, and read only for
     * RECOMMENDED_TRENDS_SINCE.
     */
    private String cursor;
    
	/**
	 * Request built by the last execute; it is not reassigned when the request code matches no
	 * case.
	 */
	private HttpRequest result;

    private static final String NAME_KEY = "name";
    private static final String TRENDS_KEY = "trends";
    private static final String TAGS_KEY = "tags";
    private static final String TEXT_KEY = "text";

	private ContentRequest(TaskExecutor executor, int requestCode, String query, int offset, int limit)
	{
		super(executor, requestCode);
		this.query = query;
		this.offset = offset;
		this.limit = limit;
	}
	
	private ContentRequest(TaskExecutor executor, int requestCode, String query, int offset, int limit, String cursor)
	{
		super(executor, requestCode);
		this.query = query;
		this.offset = offset;
		this.limit = limit;
		this.cursor = cursor;
	}

	private ContentRequest(TaskExecutor executor, int requestCode, String query, int offset, int limit, boolean refresh)
	{
		this(executor, requestCode, query, offset, limit);
		this.refresh = refresh;
	}

	public static AsyncTask2 newTrendPage(TaskExecutor executor, String encodedTime, int offset, int limit)
	{
		ContentRequest tr = new ContentRequest(executor, SEARCH, encodedTime, offset, limit);
		return tr;
	}

	/**
	 * Same arguments as newTrendPage, but the SEARCH_USERS code routes execution to searchUsers
	 * and parsing to SearchResult.
	 */
	public static AsyncTask2 newTrendPageAlt(TaskExecutor executor, String encodedTime, int offset, int limit)
	{
		ContentRequest tr = new ContentRequest(executor, SEARCH_USERS, encodedTime, offset,
				limit);
		return tr;
	}

	/**
	 * The refresh flag is passed through to searchStatuses, and results parse as SearchResult2.
	 */
	public static AsyncTask2 newTrendPageRefresh(TaskExecutor executor, String encodedTime, int offset, int limit, boolean refresh)
	{
		ContentRequest tr = new ContentRequest(executor, SEARCH_STATUSES, encodedTime, offset,
				limit, refresh);
		return tr;
	}

	/**
	 * Codes without arguments store null and zeros, which execute does not read for these cases.
	 */
	public static AsyncTask2 newTrendsCount(TaskExecutor executor)
	{
		ContentRequest tr = new ContentRequest(executor, HOT_USERS, null, 0, 0);
		return tr;
	}

	public static AsyncTask2 newTrends(TaskExecutor executor)
	{
		ContentRequest tr = new ContentRequest(executor, RECOMMENDED_TRENDS, null, 0, 0);
		return tr;
	}

    public static AsyncTask2 newTrendByKey(TaskExecutor executor, String trendKey) {
        ContentRequest tr = new ContentRequest(executor, RECOMMENDED_TRENDS_SINCE, null, 0, 0, trendKey);
        return tr;
    }

	/**
	 * statusId and lastTime land in tags and text, which execute passes as the two arguments of
	 * geocodeRequest; parsing keeps only the first address from Place.parseFirstAddress.
	 */
	public static AsyncTask2 newTrendTagged(TaskExecutor executor, String statusId, String lastTime)
	{
		ContentRequest tr = new ContentRequest(executor, GEOCODE, null, 0, 0);
		tr.tags = statusId;
		tr.text = lastTime;
		return tr;
	}

	public static AsyncTask2 newTrendTaggedAlt(TaskExecutor executor, String statusId, String lastTime)
	{
		ContentRequest tr = new ContentRequest(executor, REPORT_LOCATION, null, 0, 0);
		tr.tags = statusId;
		tr.text = lastTime;
		return tr;
	}

	/**
	 * Arguments are moved into the shared fields: source to query, radius to offset, secs to
	 * limit, statusId to tags and ownerId to text. execute reads them back as getVenues(limit,
	 * tags, text, query, offset), so secs 60 and radius 500 reach getVenues as (60, statusId,
	 * ownerId, source, 500).
	 */
	public static AsyncTask2 newTaggedTrends(TaskExecutor executor, int secs, String statusId, String ownerId,
			String source, int radius)
	{
		ContentRequest tr = new ContentRequest(executor, VENUES, source, radius, secs);
		tr.tags = statusId;
		tr.text = ownerId;
		return tr;
	}

	public static AsyncTask2 newStatus(TaskExecutor executor)
	{
		ContentRequest tr = new ContentRequest(executor, RECOMMENDED_TAGS, null, 0, 0);
		return tr;
	}

	public static AsyncTask2 newStatusTagged(TaskExecutor executor, String statusId, String lastTime)
	{
		ContentRequest tr = new ContentRequest(executor, SEARCH_NEIGHBORS, null, 0, 0);
		tr.tags = statusId;
		tr.text = lastTime;
		return tr;
	}
	
	/**
	 * Reads the "status" array as plain strings, so {"status":["a","b"]} yields {"a","b"}; a
	 * JsonException is printed and gives null, which parseResponse reports as an error.
	 */
	private String[] parseStatus(String content) {
        String[] result = null;
        try {
            JsonObjectWrapper jo = new JsonObjectWrapper(content);
            JsonArrayWrapper array = jo.getJsonArray("status");
            int size = array.length();
            result = new String[size];
            for (int i = 0; i < size; i++) {
                result[i] = array.getString(i);
            }
        } catch (JsonException e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * Collects the name of each object in the trends array, e.g.
     * {"trends":[{"name":"x"},{"name":"y"}]} gives {"x","y"}. A missing array leaves the result
     * null, and any exception is printed and also yields null.
     */
    private String[] parseTrends(String content) {
        String[] result = null;
        try {
            JsonObjectWrapper jo = new JsonObjectWrapper(content);
            if (jo != null) {
                JsonArrayWrapper array = jo.getJsonArray(TRENDS_KEY);
                if (array != null) {
                    int size = array.length();
                    String[] names = new String[size];
                    for (int i = 0; i < size; i++) {
                        JsonObjectWrapper item = array.getJsonObject(i);
                        names[i] = item.getString(NAME_KEY);
                    }
                    result = names;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

	@Override
	public void execute()
	{
		// Each case reads only the fields its factory set; an unknown code makes no call.
		switch (getRequestCode()) {
		case RECOMMENDED_TAGS:
			result = MicroblogApi.getInstance().getRecommendTags();
			break;
		case SEARCH_NEIGHBORS:
			result = MicroblogApi.getInstance().searchNeighbors(tags, text);
			break;
		case RECOMMENDED_TRENDS:
			result = MicroblogApi.getInstance().getRecommendedTrends();
			break;
		case SEARCH:
			result = MicroblogApi.getInstance().search(query, offset, limit);
			break;
        case SEARCH_USERS:
            result = MicroblogApi.getInstance().searchUsers(query, offset, limit);
            break;
		case GEOCODE:
			result = MicroblogApi.getInstance().geocodeRequest(tags, text);
			break;
        case REPORT_LOCATION:
            result = MicroblogApi.getInstance().reportLocation(tags, text);
            break;
        case HOT_USERS:
            result = MicroblogApi.getInstance().getHotUsers();
            break;
        case RECOMMENDED_TRENDS_SINCE:
            result = MicroblogApi.getInstance().getRecommendedTrendsSince(cursor);
            break;
        case VENUES:
			result = MicroblogApi.getInstance().getVenues(limit, tags, text, query, offset);
			break;
		case SEARCH_STATUSES:
			result = MicroblogApi.getInstance().searchStatuses(query, offset, limit, refresh);
			break;			
		default:
			break;
		}
		// Nothing is delivered when no request was built or the task has already finished.
		if (result != null) {
			if (!isFinished())
				deliver(result);
		}
	}

	@Override
	public void parseResponse(String content)
	{
		// obj stays null for an unknown code or when a parser returns null, and that null becomes
		// an error notification below.
		Object obj = null;
		switch (getRequestCode()) {
		case RECOMMENDED_TAGS:
			obj = Tag.parseTags(content);
			break;
		case SEARCH_NEIGHBORS:
			obj = User.parseUsers(content);
			break;
		case SEARCH:
			obj = SearchPage.parse(content);
			break;
		case SEARCH_USERS:
			obj = SearchResult.parse(content);
			break;
		case RECOMMENDED_TRENDS:
			obj = parseTrends(content);
			break;
        case HOT_USERS:
            obj = User.parseUserSummaries(content);
            break;
        case RECOMMENDED_TRENDS_SINCE:
            obj = TrendItem.parseTrends(content);
            break;
		case GEOCODE:
			obj = Place.parseFirstAddress(content);
			break;
        case REPORT_LOCATION:
            obj = parseStatus(content);
            break;
		case VENUES:
			obj = Place.parseList(content);
			break;
		case SEARCH_STATUSES:
			obj = SearchResult2.parse(content);
			break;
		default:
			break;
		}
		// Parsing runs first, but this check keeps a task that finished in the meantime from
		// notifying anyone.
		if (isFinished())
			return;
		// Success carries the parsed object; otherwise error code 1048583 is sent with no data.
		if (obj != null)
			notifyResult(ResultCode.RESULT_SUCCESS, obj);
		else
			notifyError(1048583, null);
	}

    @Override
    public boolean equals(Object o) {
        // Search-type codes match only on equal offset, limit and query, with null matching null.
        // RECOMMENDED_TRENDS, HOT_USERS and VENUES match on code alone, even though VENUES carries
        // arguments. Every other code returns false.
        if (o != null && o instanceof ContentRequest) {
            ContentRequest request = (ContentRequest)o;
            if (getRequestCode() == request.getRequestCode()) {
                switch (getRequestCode()) {
                case SEARCH:
                case SEARCH_USERS:
                case SEARCH_STATUSES:
                    return offset == request.offset && limit == request.limit && (query == null ? request.query == null : query.equals(request.query));

                case RECOMMENDED_TRENDS:
                case HOT_USERS:
                case VENUES:
                     return true;

                default:
                    return false;
                }
            }
        }
        return false;
    }
}
