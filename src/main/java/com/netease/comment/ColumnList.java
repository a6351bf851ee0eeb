/*
 * Keeps an ordered list of Column objects parsed from a JSON array, and derives from it the column
 * names, a summed count and a JSON array.
 */
package com.netease.comment;

import com.netease.d.json.JsonArrayWrapper;
import com.netease.d.json.JsonException;
import com.netease.d.json.JsonObjectWrapper;
import java.util.ArrayList;

public class ColumnList {

	private ArrayList columns = new ArrayList(3);

	public ColumnList() {
	}

	public ColumnList(JsonArrayWrapper columns) {
		load(columns);
	}

	/**
	 * Null input keeps the current columns. Otherwise the list is cleared first, each element is
	 * read as a string and parsed into its own Column, and an element that fails to parse is
	 * skipped with its error printed.
	 */
	public void load(JsonArrayWrapper columns) {
		if(columns == null) {
			return;
		}

		this.columns.clear();

		final int len = columns.length();
		if(len > 0) {
			for(int i = 0; i < len; ++i) {
				String json = columns.getString(i);

				try {
					this.columns.add(new Column(this, new JsonObjectWrapper(json)));
				} catch (JsonException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returns null rather than an empty array when there are no columns.
	 */
	public String[] getColumnNames() {
		String[] names = null;
		final int len = columns.size();
		if(len > 0) {
			names = new String[len];
			for(int i = 0; i < len; ++i) {
				Column col = (Column)(columns.get(i));
				names[i] = col.getColumnName();
			}
		}
		return names;
	}

	public boolean hasColumns() {
		return columns.size() > 0;
	}

	/**
	 * A column whose count is not numeric adds 0.
	 */
	public int getTotalCount() {
		int count = 0;
		for(int i = 0; i < columns.size(); ++i) {
			count += ((Column)columns.get(i)).getCount();
		}

		return count;
	}

	/**
	 * Returns null when there are no columns; if a put fails, the array built so far is returned.
	 */
	public JsonArrayWrapper toJson() {
		JsonArrayWrapper cols = null;
		final int len = columns.size();
		if(len > 0) {
			cols = new JsonArrayWrapper();
			try {
				for(int i = 0; i < len; ++i) {
					Column col = (Column)columns.get(i);
					cols.put(i, col.toJson());
				}
			} catch (JsonException e) {
				e.printStackTrace();
			}
		}
		return cols;
	}
}
