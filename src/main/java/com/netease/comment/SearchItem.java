/*
 * Turns a JSON array into SearchItem records that hold content, extra info and an integer type,
 * and getLevel reduces that type to two bands.
 */
package com.netease.comment;

import com.netease.d.json.JsonArrayWrapper;
import com.netease.d.json.JsonException;
import com.netease.d.json.JsonObjectWrapper;
import com.netease.util.StringUtil;

public class SearchItem {

	public static final int LEVEL_1 = 1;
	public static final int LEVEL_2 = 2;
	public static final int LEVEL_3 = 3;
	public static final int LEVEL_4 = 4;
	public static final int LEVEL_5 = 5;
	public static final int LEVEL_21 = 21;
	public static final int LEVEL_22 = 22;
	public static final int LEVEL_23 = 23;
	public static final int LEVEL_24 = 24;
	public static final int LEVEL_25 = 25;

	// Type text
	public static final String TYPE_TEXT = "text";
	// Type image
	public static final String TYPE_IMAGE = "image";

	public static final int NO_VALUE = -1;

	public static final int RESULT_NONE = 0;
	public static final int LEVEL_LIMIT = 20;

	public String content;
	public String extraInfo;
	public int type = NO_VALUE;

	/**
	 * Types below 20 give 0 and types of 20 or more give 20. For example, type 3 or NO_VALUE (-1)
	 * gives 0, and type 23 gives 20.
	 */
	public int getLevel() {
		if (type < LEVEL_LIMIT) {
			return RESULT_NONE;
		} else {
			return LEVEL_LIMIT;
		}
	}

	/**
	 * A null json leaves the strings null and type at -1, and a type string that is not a number
	 * also keeps -1 after the stack trace is printed.
	 */
	public SearchItem(JsonObjectWrapper json) {
		if (json != null) {
			content = StringUtil.clean(json.getString("content"));
			extraInfo = StringUtil.clean(json.getString("extrainfo"));

			String temp = StringUtil.clean(json.getString("type"));
			try {
				type = Integer.parseInt(temp);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns null when the text is not a valid JSON array; otherwise it returns one item per
	 * element, in order.
	 */
	public static SearchItem[] parseList(String jsonString) {
		SearchItem[] status = null;
		try {
			JsonArrayWrapper jsonArray = new JsonArrayWrapper(jsonString);
			int size = jsonArray.length();
			status = new SearchItem[size];
			for (int i = 0; i < size; i++) {
				JsonObjectWrapper json = jsonArray.getJsonObject(i);
				status[i] = new SearchItem(json);
			}
		} catch (JsonException e) {
			e.printStackTrace();
			status = null;
		}
		return status;
	}

}
