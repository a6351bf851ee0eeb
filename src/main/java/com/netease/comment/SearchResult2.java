package com.netease.comment;

import com.netease.d.json.JsonArrayWrapper;
import com.netease.d.json.JsonException;
import com.netease.d.json.JsonObjectWrapper;
import com.netease.util.StringUtil;

/**
 * 微博搜索结果: {"total":..., "results":[Status]}
 * 
 */
public class SearchResult2 {

    public String total; // 搜索结果的微博总数
    public Status[] results; // 搜索到的微博列表

    /**
     * json must not be null. A missing results array gives an empty array, so results is never
     * null after construction.
     */
    public SearchResult2(JsonObjectWrapper json) {
        total = StringUtil.normalize(json.getString("total"));
        JsonArrayWrapper jArray = json.getJsonArray("results");
        if (jArray == null) {
            results = new Status[0];
        } else {
            results = Status.fromJsonArray(jArray);
        }
    }

    /**
     * Returns null only when the string cannot be parsed.
     */
    public static SearchResult2 parse(String json) {
        try {
            JsonObjectWrapper jObject = new JsonObjectWrapper(json);
            return new SearchResult2(jObject);
        } catch (JsonException jsonexception) {
            jsonexception.printStackTrace();
        }
        return null;
    }
}
