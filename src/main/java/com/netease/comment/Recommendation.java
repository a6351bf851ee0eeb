/*
 * Parses a recommendation response into two arrays: users taken from the string under daren, and
 * Status objects built from the nearby array.
 */
package com.netease.comment;

import com.netease.d.json.JsonArrayWrapper;
import com.netease.d.json.JsonException;
import com.netease.d.json.JsonObjectWrapper;

/**
 * 大V推荐人返回的数据格式
 */
public class Recommendation {

    // 大V推荐人
    public User[] experts;
    // 附近的
    public Status[] nearbyUsers;

    /**
     * Always returns an object; if parsing fails partway, the error is printed and any field not
     * yet set stays null.
     */
    public static Recommendation parse(String jsonStr) {
        Recommendation recommendation = new Recommendation();
        try {
            JsonObjectWrapper jsonObj = new JsonObjectWrapper(jsonStr);
            recommendation.experts = User.parseList(jsonObj.getString("daren"));
            JsonArrayWrapper jsonArray = jsonObj.getJsonArray("nearby");
            recommendation.nearbyUsers = new Status[jsonArray.length()];
            for(int i = 0; i < jsonArray.length(); ++i) {
            	recommendation.nearbyUsers[i] = new Status(jsonArray.getJsonObject(i), (byte) 11);
            }
        } catch (JsonException e) {
            e.printStackTrace();
        }
        return recommendation;
    }

}
