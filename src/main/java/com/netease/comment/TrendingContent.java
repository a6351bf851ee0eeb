package com.netease.comment;

import com.netease.d.json.JsonArrayWrapper;
import com.netease.d.json.JsonException;
import com.netease.d.json.JsonObjectWrapper;

/**
 * The daily hot channel: {"retweets":[Status], "columns":[Status], "topics":[TrendItem]}. A
 * missing key gives an empty array.
 */
public class TrendingContent {
    public Status[] retweets;
    public OptionalStatus[] columns;
    public TrendItem[] topics;

    /**
     * Returns null when the text does not parse.
     */
    public static TrendingContent parse(String json) {
        TrendingContent content = null;
        try {
            JsonObjectWrapper jsonObj = new JsonObjectWrapper(json);
            content = new TrendingContent();
            content.retweets = Status.fromJsonArray(jsonObj.getJsonArray("retweets"));

            JsonArrayWrapper array = jsonObj.getJsonArray("columns");
            int length = array.length();
            content.columns = new OptionalStatus[length];
            for (int i = 0; i < length; i++) {
                content.columns[i] = new OptionalStatus(array.getJsonObject(i));
            }

            array = jsonObj.getJsonArray("topics");
            length = array.length();
            content.topics = new TrendItem[length];
            for (int i = 0; i < length; i++) {
                content.topics[i] = new TrendItem(array.getJsonObject(i));
            }
        } catch (JsonException e) {
            e.printStackTrace();
            content = null;
        }
        return content;
    }
}
