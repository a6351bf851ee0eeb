/*
 * Wraps a single gentie count, read from and written to JSON under the key gentieCount, with a
 * helper that turns a named JSON array into an array of these objects.
 */
package com.netease.comment;

import com.netease.d.json.JsonArrayWrapper;
import com.netease.d.json.JsonException;
import com.netease.d.json.JsonObjectWrapper;

/**
 * Represent a comment/gentie info.
 */
public class GentieInfo {
    public int count = 0;    // Total number of gentie.

    public GentieInfo(JsonObjectWrapper jsonObj) {
        if(jsonObj != null) {
            count = jsonObj.getInt("gentieCount");
        }
    }
    
    /**
     * Returns null when the object is null, the key holds no array, or the array is empty, so
     * callers never get a zero-length result.
     */
    public static GentieInfo[] parseList(JsonObjectWrapper jsonObj, String key) {
        GentieInfo[] ret = null;
        if(jsonObj != null) {
            JsonArrayWrapper tmpArr = jsonObj.getJsonArray(key);
            if(tmpArr != null && tmpArr.length() > 0) {
                final int len = tmpArr.length();
                ret = new GentieInfo[len];
                for(int i = 0; i < len; ++i) {
                    JsonObjectWrapper tmp = tmpArr.getJsonObject(i);
                    ret[i] = new GentieInfo(tmp);
                }
            }
        }
        return ret;
    }

    /**
     * Writes count under the same key the constructor reads, so the result parses back into an
     * equal count.
     */
    public JsonObjectWrapper toJson() {
        JsonObjectWrapper jsonObj = new JsonObjectWrapper();
        try {
            jsonObj.put("gentieCount", Integer.valueOf(count));
        } catch (JsonException e) {
            e.printStackTrace();
        }
        return jsonObj;
    }
}
