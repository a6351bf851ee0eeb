/*
 * Maps a search-result JSON object into a SearchPage that holds string metadata and a Status array
 * built by Status.fromJsonArrayBasic, and parse wraps this and returns null for invalid JSON.
 */
package com.netease.comment;

import com.netease.d.json.JsonArrayWrapper;
import com.netease.d.json.JsonException;
import com.netease.d.json.JsonObjectWrapper;
import com.netease.util.StringUtil;

public class SearchPage {

	private static final String QUERY_KEY = "query";
	private static final String RESULTS_PER_PAGE_KEY = "results_per_page";
	private static final String NEXT_PAGE_KEY = "next_page";
	private static final String REFRESH_URL_KEY = "refresh_url";
	private static final String RESULTS_KEY = "results";
	private static final String PAGE_KEY = "page";

	public String query;
	public String page;
	public String resultsPerPage;
	public String nextPage;
	public String refreshUrl;
	public Status[] results;

	public SearchPage() {
	}

	/**
	 * Needs a non-null json, since there is no check. A missing results array gives an empty array
	 * rather than null, so callers can iterate without a check.
	 */
	public SearchPage(JsonObjectWrapper json) {
		query = StringUtil.clean(json.getString(QUERY_KEY));
		page = StringUtil.clean(json.getString(PAGE_KEY));
		JsonArrayWrapper t = json.getJsonArray(RESULTS_KEY);
		if (t == null) {
			results = new Status[0];
		} else {
			results = Status.fromJsonArrayBasic(t);
		}
		refreshUrl = StringUtil.clean(json.getString(REFRESH_URL_KEY));
		nextPage = StringUtil.clean(json.getString(NEXT_PAGE_KEY));
		resultsPerPage = StringUtil.clean(json.getString(RESULTS_PER_PAGE_KEY));
	}

	/**
	 * The JSON exception is only printed, so invalid text returns null rather than throwing.
	 */
	public static SearchPage parse(String jsonString) {
		SearchPage sp = null;
		try {
			JsonObjectWrapper json = new JsonObjectWrapper(jsonString);
			sp = new SearchPage(json);

		} catch (JsonException e) {
			e.printStackTrace();
		}
		return sp;
	}

}
