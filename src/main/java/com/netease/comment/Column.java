/*
 * Holds one column's count, id and name, filled from a JSON object or given directly, and writes
 * them back to JSON under the same three keys.
 */
package com.netease.comment;

import com.netease.d.json.JsonException;
import com.netease.d.json.JsonObjectWrapper;
import com.netease.util.StringUtil;

public class Column {

	// parent of the current column
	final ColumnList owner;

	// key constants
	private final String countKey = "count";
	private final String columnIdKey = "columnId";
	private final String columnNameKey = "columnName";

	// values
	private String count = "0";
	private String columnId = "";
	private String columnName = "";

	public Column(ColumnList owner, JsonObjectWrapper json) {
		this.owner = owner;
		load(json);
	}

	public Column(ColumnList owner, String count, String columnId, String columnName) {
		this.owner = owner;
		this.count = count;
		this.columnId = columnId;
		this.columnName = columnName;
	}

	/**
	 * Parses the stored count string on each call; a value that is not an integer prints the error
	 * and yields 0.
	 */
	public int getCount() {
		int ret = 0;
		try {
			ret = Integer.valueOf(count);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * A null object leaves the current values unchanged; otherwise each field is replaced by the
	 * normalized string found under its key.
	 */
	public void load(JsonObjectWrapper json) {
		if(json != null) {
			count = StringUtil.normalize(json.getString(countKey));
			columnId = StringUtil.normalize(json.getString(columnIdKey));
			columnName = StringUtil.normalize(json.getString(columnNameKey));
		}
	}

	public String getColumnId() {
		return columnId;
	}

	public String getColumnName() {
		return columnName;
	}

	/**
	 * Count is written back as a string, matching how load reads it, so the result can be loaded
	 * again.
	 */
	public JsonObjectWrapper toJson() {
		JsonObjectWrapper json = new JsonObjectWrapper();
		try {
			json.put(countKey, count);
			json.put(columnIdKey, columnId);
			json.put(columnNameKey, columnName);
		} catch (JsonException e) {
			e.printStackTrace();
		}

		return json;
	}
}
