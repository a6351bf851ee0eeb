package com.netease.comment;

import com.netease.d.json.JsonException;
import com.netease.d.json.JsonObjectWrapper;

/**
 * The discovery channel, five lists of posts:
 * {"daily":[Status], "original":[Status], "emotion":[Status], "attitude":[Status],
 * "gentie":[Status]}. A missing key gives an empty array.
 */
public class InteractionCounts {
    public Status[] daily;
    public Status[] original;
    public Status[] emotion;
    public Status[] attitude;
    public Status[] gentie;

    /**
     * Returns null when the text does not parse.
     */
    public static InteractionCounts parse(String json) {
        InteractionCounts counts = null;
        try {
            JsonObjectWrapper jsonObj = new JsonObjectWrapper(json);
            counts = new InteractionCounts();
            counts.daily = Status.fromJsonArray(jsonObj.getJsonArray("daily"));
            counts.original = Status.fromJsonArray(jsonObj.getJsonArray("original"));
            counts.emotion = Status.fromJsonArray(jsonObj.getJsonArray("emotion"));
            counts.attitude = Status.fromJsonArray(jsonObj.getJsonArray("attitude"));
            counts.gentie = Status.fromJsonArray(jsonObj.getJsonArray("gentie"));
        } catch (JsonException e) {
            e.printStackTrace();
            counts = null;
        }
        return counts;
    }
}
