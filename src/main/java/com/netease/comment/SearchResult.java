/*
 * Parses a user search reply into its total, kept as text, and an array of User objects built by
 * User.fromJsonArray from the results array. A missing results array gives a zero-length users
 * array rather than null, and parse returns null when the input is not a JSON object.
 */
package com.netease.comment;

import com.netease.d.json.JsonArrayWrapper;
import com.netease.d.json.JsonException;
import com.netease.d.json.JsonObjectWrapper;
import com.netease.util.StringUtil;

/**
 * 搜索结果
 * 
 */
public class SearchResult {

    public String total; // 搜索结果的用户总数
    public User[] users; // 搜索到的用户列表

    public SearchResult(JsonObjectWrapper json) {
        total = StringUtil.normalize(json.getString("total"));
        JsonArrayWrapper jArray = json.getJsonArray("results");
        if (jArray == null) {
            users = new User[0];
        } else {
            users = User.fromJsonArray(jArray);
        }
    }

    public static SearchResult parse(String json) {
        try {
            JsonObjectWrapper jObject = new JsonObjectWrapper(json);
            return new SearchResult(jObject);
        } catch (JsonException jsonexception) {
            jsonexception.printStackTrace();
        }
        return null;
    }
}
