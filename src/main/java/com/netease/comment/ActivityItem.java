package com.netease.comment;

import com.netease.d.json.JsonArrayWrapper;
import com.netease.d.json.JsonException;
import com.netease.d.json.JsonObjectWrapper;

/**
 * A welcome picture and the dates it is shown between (yyyy-MM-dd, both ends included):
 * [{"beginTime":..,"endTime":..,"pictureW":..,"pictureH":..,"pictureUrl":..}]. All values are
 * text, as the welcomeinfo table stores them.
 */
public class ActivityItem {
    public String beginTime;
    public String endTime;
    public String pictureW;
    public String pictureH;
    public String pictureUrl;

    public ActivityItem(JsonObjectWrapper json) {
        if (json != null) {
            beginTime = json.getString("beginTime");
            endTime = json.getString("endTime");
            pictureW = json.getString("pictureW");
            pictureH = json.getString("pictureH");
            pictureUrl = json.getString("pictureUrl");
        }
    }

    /**
     * Returns null when the text does not parse.
     */
    public static ActivityItem[] parseList(String json) {
        ActivityItem[] items = null;
        try {
            JsonArrayWrapper array = new JsonArrayWrapper(json);
            int length = array.length();
            items = new ActivityItem[length];
            for (int i = 0; i < length; i++) {
                items[i] = new ActivityItem(array.getJsonObject(i));
            }
        } catch (JsonException e) {
            e.printStackTrace();
            items = null;
        }
        return items;
    }
}
