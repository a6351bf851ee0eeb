/*
 * Wraps an org.json JSONObject with lenient key lookups that return defaults instead of throwing,
 * and reports parse and write errors as JsonException. put unwraps JsonObjectWrapper and
 * JsonArrayWrapper values to raw org.json types, so the stored tree stays plain org.json and
 * serializes through toString.
 */
package com.netease.d.json;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonObjectWrapper {
    JSONObject object;

    public JsonObjectWrapper() {
        this.object = new JSONObject();
    }

    public JsonObjectWrapper(String jsonString) throws JsonException {
        try {
            this.object = new JSONObject(jsonString);
        } catch (JSONException e) {
            throw new JsonException(e.getMessage());
        }
    }

    public JsonObjectWrapper(JSONObject jsonObject) {
        this.object = jsonObject;
    }

    /**
     * With no backing object this returns 0, not the caller's default i.
     */
    public int optInt(String s, int i) {
        if (object != null) {
            return object.optInt(s, i);
        }
        return 0;
    }

    // A literal "null" value is returned as an empty string
    public String getString(String s) {
        String s1 = null;
        if (object != null) {
            // A missing key gives an empty string, and a value equal to "null" in any letter case
            // also becomes empty.
            s1 = object.optString(s);
            if (s1 != null && s1.equalsIgnoreCase("null")) {
                s1 = "";
            }
        }
        return s1;
    }

    public void put(String s, Object obj) throws JsonException {
        if (object == null) {
            throw new JsonException("not new mJsonObj");
        }

        try {
            if (obj instanceof JsonObjectWrapper) {
                object.put(s, ((JsonObjectWrapper) obj).object);
            } else if (obj instanceof JsonArrayWrapper) {
                object.put(s, ((JsonArrayWrapper) obj).array);
            } else {
                object.put(s, obj);
            }
        } catch (JSONException e) {
            throw new JsonException(e.getMessage());
        }
    }

    /**
     * A missing or non-array value still produces a wrapper, around null, whose length is 0.
     */
    public JsonArrayWrapper getJsonArray(String s) {
        if (object != null) {
            return new JsonArrayWrapper(object.optJSONArray(s));
        }
        return null;
    }

    public JsonObjectWrapper getJsonObject(String s) {
        if (object != null) {
            return new JsonObjectWrapper(object.optJSONObject(s));
        }
        return null;

    }

    public int getInt(String s) {
        if (object != null) {
            // optInt also converts numeric strings, and it returns 0 when the key is missing or
            // cannot be parsed.
            return object.optInt(s);
        }
        return 0;
    }

    public boolean getBoolean(String s) {
        if (object != null) {
            return object.optBoolean(s);
        }
        return false;
    }

    @Override
    public String toString() {
        if (object != null) {
            return object.toString();
        }
        return super.toString();
    }
}
