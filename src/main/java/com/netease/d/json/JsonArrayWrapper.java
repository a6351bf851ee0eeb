/*
 * Wraps an org.json JSONArray with lenient accessors that return defaults instead of throwing, and
 * converts parse and write errors into JsonException. add unwraps nested JsonObjectWrapper or
 * JsonArrayWrapper values to their raw org.json form. Nested objects are returned wrapped when
 * read.
 */
package com.netease.d.json;

import org.json.JSONArray;
import org.json.JSONException;

public class JsonArrayWrapper {
    /**
     * Package-visible so that JsonObjectWrapper can unwrap it. It is null when built from a null
     * JSONArray, and then every accessor falls back to its default.
     */
    JSONArray array;

    public JsonArrayWrapper() {
        this.array = new JSONArray();
    }

    public JsonArrayWrapper(String jsonString) throws JsonException {
        try {
            this.array = new JSONArray(jsonString);
        } catch (JSONException e) {
            throw new JsonException(e.getMessage());
        }
    }

    public JsonArrayWrapper(JSONArray jsonArray) {
        this.array = jsonArray;
    }

    public int length() {
        if (array != null) {
            return array.length();
        }

        return 0;
    }

    // A literal "null" value is returned as an empty string
    public String getString(int i) {
        // A missing index gives an empty string from optString, and "null" in any letter case,
        // such as "NULL", also becomes empty. The method returns null only when there is no
        // backing array.
        String s = null;
        if (array != null) {
            s = array.optString(i);
            if (s != null && s.equalsIgnoreCase("null")) {
                s = "";
            }
        }
        return s;
    }

    public void put(int i, Object obj) throws JsonException {
        if (array == null) {
            throw new JsonException("not new mJsonArry");
        }
        try {
            array.put(i, obj);
        } catch (JSONException e) {
            throw new JsonException(e.getMessage());
        }
    }

    public void add(Object obj) {
        if (array != null) {
            if (obj instanceof JsonObjectWrapper) {
                array.put(((JsonObjectWrapper) obj).object);
            } else if (obj instanceof JsonArrayWrapper) {
                array.put(((JsonArrayWrapper) obj).array);
            } else {
                array.put(obj);
            }
        }
    }

    public JsonObjectWrapper getJsonObject(int i) {
        if (array != null) {
            // If index i is absent or not an object, the returned wrapper holds null and its
            // getters return defaults.
            return new JsonObjectWrapper(array.optJSONObject(i));
        }
        return null;
    }

    public long getLong(int i) {
        if (array != null) {
            return array.optLong(i);
        }
        return 0L;
    }

    @Override
    public String toString() {
        if (array != null) {
            return array.toString();
        }
        return super.toString();
    }
}
