package com.netease.comment;

import com.netease.d.json.JsonArrayWrapper;
import com.netease.d.json.JsonException;
import com.netease.d.json.JsonObjectWrapper;
import com.netease.util.StringUtil;

/**
 * Geo info of a status: {"type":"Point","coordinates":[lat,lon]}. The coordinates keep the order
 * used by Place, latitude first.
 */
public class GeoPoint {
    private static final String TYPE_KEY = "type";
    private static final String COORDINATES_KEY = "coordinates";
    private static final int LAT_INDEX = 0;
    private static final int LON_INDEX = 1;

    public String type;
    public String latitudeText;
    public String longitudeText;

    /**
     * A null object leaves every field null.
     */
    public GeoPoint(JsonObjectWrapper json) {
        if (json != null) {
            type = StringUtil.normalize(json.getString(TYPE_KEY));
            JsonArrayWrapper coordinates = json.getJsonArray(COORDINATES_KEY);
            if (coordinates != null && coordinates.length() > LON_INDEX) {
                latitudeText = StringUtil.normalize(coordinates.getString(LAT_INDEX));
                longitudeText = StringUtil.normalize(coordinates.getString(LON_INDEX));
            }
        }
    }

    /**
     * Missing texts are written as empty strings so the array keeps both positions.
     */
    public JsonObjectWrapper toJson() {
        JsonObjectWrapper json = null;
        try {
            json = new JsonObjectWrapper();
            json.put(TYPE_KEY, type);
            JsonArrayWrapper coordinates = new JsonArrayWrapper();
            coordinates.add(latitudeText != null ? latitudeText : "");
            coordinates.add(longitudeText != null ? longitudeText : "");
            json.put(COORDINATES_KEY, coordinates);
        } catch (JsonException jsonexception) {
            jsonexception.printStackTrace();
            json = null;
        }
        return json;
    }
}
