/*
 * Keeps typed settings as text rows in the preference table, each scoped by a belong value, with
 * null treated as "default_belong". Every typed put turns its value into a string for putString.
 * putString queries first, then updates an existing row or inserts a new one. Every typed get
 * reads through getString and falls back to the caller's default when the row is missing, the
 * value is NULL, or parsing fails.
 */
package com.netease.wb.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

public class Preferences {
	
	/**
	 * A null key throws NullPointerException. The clause has two placeholders, filled in by
	 * buildWhereArgs in the order key then belong.
	 */
	private static String buildWhereClause(String belong, String key) {
		StringBuffer whereClause = new StringBuffer();
		
		if (key != null) {
        	whereClause.append(Preference2.KEY).append(" = ? ");
        }
		else throw new NullPointerException("key can not be null...");
		
		whereClause.append(" AND ").append(Preference2.BELONG_TO).append(" = ? ");
		
		return whereClause.toString();
	}
	
	// values bound to the placeholders of buildWhereClause
	private static String[] buildWhereArgs(String belong, String key) {
		// For example, belong null and key "font" give {"font","default_belong"}, so a null belong
		// and "default_belong" share the same rows.
		String newBelong = belong != null ? belong : STRING_DEFAULT_BELONG;
		return new String[]{key, newBelong};
	}
	
	public static void removePreference(Context context, String belong, String key) {
		String whereClause = buildWhereClause(belong, key);
		context.getContentResolver().delete(Preference2.CONTENT_URI, whereClause, buildWhereArgs(belong, key));
	}
	
	public static void putFloat(Context context, String belong, String key, float value) {
		String valueStr = String.valueOf(value);
		putString(context, belong, key, valueStr);
	}
	
	public static void putLong(Context context, String belong, String key, long value) {
		String valueStr = String.valueOf(value);
		putString(context, belong, key, valueStr);
	}
	
	public static float getFloat(Context context, String belong, String key, float defaultValue) {
		float value = defaultValue;
		String valueStr = getString(context, belong, key, null);
		if (valueStr != null) {
			try {
				// A value that is not a number, such as "abc", is caught below and the default is
				// returned.
				value = Float.parseFloat(valueStr);
			} catch (NumberFormatException e1) {
				
			}
		}
		
		return value;
	}
	
	public static long getLong(Context context, String belong, String key, long defaultValue) {
		long value = defaultValue;
		String valueStr = getString(context, belong, key, null);
		if (valueStr != null) {
			try {
				value = Long.parseLong(valueStr);
			} catch (NumberFormatException e1) {
				
			}
		}
		
		return value;
	}
	
	public static void putString(Context context, String belong, String key, String value) {
		ContentValues values = new ContentValues();
		values.put(Preference2.VALUE, value);
		
		String whereClause = null;
		// The query and the write that follows are separate resolver calls with no lock between
		// them. If several rows match, the update changes all of them.
		Cursor cursor = queryPreference(context, belong, key);
		if (cursor != null && cursor.getCount() > 0) {
			whereClause = buildWhereClause(belong, key);
			context.getContentResolver().update(Preference2.CONTENT_URI, values, whereClause, buildWhereArgs(belong, key));
		} else {
			values.put(Preference2.KEY, key);
			
			String newBelong = null;
			if(belong != null) {
				newBelong = belong;
			} else {
				newBelong = STRING_DEFAULT_BELONG;
			}
			values.put(Preference2.BELONG_TO, newBelong);
			
			context.getContentResolver().insert(Preference2.CONTENT_URI, values);
		}
		
		if (cursor != null) { 
			cursor.close();
		}
	}
	
	private static Cursor queryPreference(Context context, String belong, String key) {
		String whereClause = buildWhereClause(belong, key);
		Cursor cursor = context.getContentResolver().query(Preference2.CONTENT_URI, null, whereClause, buildWhereArgs(belong, key), null);
		
		return cursor;
	}
	
	public static String getString(Context context, String belong, String key, String defaultValue) {
		String value = defaultValue;
		Cursor cursor = queryPreference(context, belong, key);
		
		// Only the first matching row is read. A NULL value column gives null here, and the typed
		// getters then return their default.
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			int index = cursor.getColumnIndex(Preference2.VALUE);
			value = cursor.getString(index);
		}
		
		if (cursor != null) {
			cursor.close();
		}
		
		return value;
	}
	
	public static void putBoolean(Context context, String belong, String key, boolean value) {
		String valueStr = (value == true ? STRING_TURE : STRING_FALSE);
		putString(context, belong, key, valueStr);
	}
	
	public static boolean getBoolean(Context context, String belong, String key, boolean defaultValue) {
		boolean value = defaultValue;
		String valueStr = getString(context, belong, key, null);
		// Only the exact texts "true" and "false" change the result; any other stored text keeps
		// the default.
		if(valueStr != null) {
			if (valueStr.equals(STRING_TURE)) {
				value = true;
			} else if (valueStr.equals(STRING_FALSE)) {
				value = false;
			}
		}
		
		return value;
	}
	
	public static void putInt(Context context, String belong, String key, int value) {
		String valueStr = String.valueOf(value);
		putString(context, belong, key, valueStr);
	}
	
	public static int getInt(Context context, String belong, String key, int defaultValue) {
		int value = defaultValue;
		String valueStr = getString(context, belong, key, null);
		if (valueStr != null) {
			try {
				value = Integer.parseInt(valueStr);
			} catch (NumberFormatException e1) {
				
			}
		}
		
		return value;
	}
	
	//***** some constants *****//
	private static final String STRING_TURE = "true";
	private static final String STRING_FALSE = "false";
	
	/**
	 * Stands in for a null belong in both where arguments and inserts.
	 */
	private static final String STRING_DEFAULT_BELONG = "default_belong";
}
