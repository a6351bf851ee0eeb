/*
 * Builds TrendItem records from JSON, either from an object holding a "trends" array or from a
 * bare array. Both paths share the per-element constructor and return null on a JSON error.
 */
package com.netease.comment;

import com.netease.d.json.JsonArrayWrapper;
import com.netease.d.json.JsonException;
import com.netease.d.json.JsonObjectWrapper;
import com.netease.util.StringUtil;

public class TrendItem {

	private static final String NAME_KEY = "name";
	private static final String TRENDS_KEY = "trends";
	private static final String URL_KEY = "url";
	private static final String IS_NEW_KEY = "isNew";
	private static final String TOTAL_KEY = "total";
	private static final String QUERY_KEY = "query";

	public String name;
	public String url;
	public String total;
	public String query;
	public boolean isNew;

	public TrendItem() {
	}

	/**
	 * A null json leaves every string null and isNew false.
	 */
	public TrendItem(JsonObjectWrapper json) {
		if (json != null) {

			name = StringUtil.clean(json.getString(NAME_KEY));

			url = StringUtil.clean(json.getString(URL_KEY));

			total = StringUtil.clean(json.getString(TOTAL_KEY));

			query = StringUtil.clean(json.getString(QUERY_KEY));

			isNew = json.getBoolean(IS_NEW_KEY);

		}
	}

	/**
	 * Reads the array stored under the key "trends" in the outer object and builds one item per
	 * element, in order.
	 */
	public static TrendItem[] parseTrends(String jsonString) {
		TrendItem[] items = null;
		try {
			JsonObjectWrapper jsonObject = new JsonObjectWrapper(jsonString);
			JsonArrayWrapper jsonArray = jsonObject.getJsonArray(TRENDS_KEY);
			int size = jsonArray.length();

			items = new TrendItem[size];
			for (int i = 0; i < size; i++) {
				JsonObjectWrapper json = jsonArray.getJsonObject(i);
				items[i] = new TrendItem(json);
			}
		} catch (JsonException e) {
			e.printStackTrace();
			items = null;
		}
		return items;
	}

	/**
	 * Same loop as parseTrends, but here the input text is the array itself.
	 */
	public static TrendItem[] parseTrendList(String jsonArrayString) {

		TrendItem[] items = null;
		try {
			JsonArrayWrapper jsonArray = new JsonArrayWrapper(jsonArrayString);
			int size = jsonArray.length();
			items = new TrendItem[size];
			for (int i = 0; i < size; i++) {
				JsonObjectWrapper json = jsonArray.getJsonObject(i);
				items[i] = new TrendItem(json);
			}
		} catch (JsonException e) {
			e.printStackTrace();
			items = null;
		}
		return items;
	}
}
