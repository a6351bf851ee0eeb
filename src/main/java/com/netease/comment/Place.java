/*
 * Holds one location's descriptive fields and coordinates, filled from a JSON object and written
 * back to one. The JSON constructor copies each string field. When a coordinates array is present,
 * it reads the first two entries as latitude and longitude text, then parses each non-empty text
 * into a double. parseList builds one Place per array element, while parseFirstAddress reads a
 * geocoding-style reply and keeps only the first result's formatted address. toJson writes the
 * string fields and the raw coordinates array back under the same keys the constructor reads.
 */
package com.netease.comment;

import com.netease.d.json.JsonArrayWrapper;
import com.netease.d.json.JsonException;
import com.netease.d.json.JsonObjectWrapper;
import com.netease.util.StringUtil;

/**
 * Place info
 * 
 * 
 */
public class Place {
    private static final String ID_KEY = "id";
    private static final String NAME_KEY = "name";
    private static final String ADDRESS_KEY = "address";
    private static final String CITY_KEY = "city";
    private static final String PROVINCE_KEY = "province";
    private static final String STATE_KEY = "state";
    private static final String DISTRICT_KEY = "district";
    private static final String GEOCODE_ADDRESS_KEY = "geocode_address";
    private static final String COORDINATES_KEY = "coordinates";

    private static final String LAT_KEY = "lat";
    private static final String LON_KEY = "lon";
    /**
     * Positions inside the coordinates array, latitude first: for example [30.2, 120.1] gives lat
     * 30.2 and lon 120.1.
     */
    private static final int LAT_INDEX = 0;
    private static final int LON_INDEX = 1;

    public String id;
    public String name;
    public String address;
    public String city;
    public String province;
    public String state;
    public String district;
    public String geocodeAddress;
    public JsonArrayWrapper coordinates;
    /**
     * Text forms of the two coordinates; lat and lon stay 0.0 when the matching text is null or
     * empty.
     */
    public String latText;
    public String lonText;
    public double lat;
    public double lon;

    public Place() {

    }

    /**
     * A null json leaves every field at its default, giving the same object as the no-argument
     * constructor.
     */
    public Place(JsonObjectWrapper json) {
        if (json != null) {
            fillFromJson(json);
        }
    }

    private void fillFromJson(JsonObjectWrapper json) {
        id = StringUtil.normalize(json.getString(ID_KEY));
        name = StringUtil.normalize(json.getString(NAME_KEY));
        address = StringUtil.normalize(json.getString(ADDRESS_KEY));
        city = StringUtil.normalize(json.getString(CITY_KEY));
        province = StringUtil.normalize(json.getString(PROVINCE_KEY));
        state = StringUtil.normalize(json.getString(STATE_KEY));
        district = StringUtil.normalize(json.getString(DISTRICT_KEY));
        geocodeAddress = StringUtil.normalize(json.getString(GEOCODE_ADDRESS_KEY));
        coordinates = json.getJsonArray(COORDINATES_KEY);
        // Without a coordinates array both texts stay null, so the two parse steps below are
        // skipped.
        if (coordinates != null) {
            latText = StringUtil.normalize(coordinates
                    .getString(LAT_INDEX));
            lonText = StringUtil.normalize(coordinates
                    .getString(LON_INDEX));
        }
        if (latText != null && latText.length() != 0L) {
            // A non-numeric text makes parseDouble throw NumberFormatException, which this method
            // does not catch.
            lat = Double.parseDouble(latText);
        }

        if (lonText != null && lonText.length() != 0L) {
            lon = Double.parseDouble(lonText);
        }
    }

    /**
     * Returns one Place per element in array order, or null when the string is not a JSON array;
     * an empty array gives a zero-length result.
     */
    public static Place[] parseList(String jsonString) {
        Place[] places = null;
        try {
            JsonArrayWrapper jArray = new JsonArrayWrapper(
                    jsonString);
            int length = jArray.length();
            places = new Place[length];
            for (int i = 0; i < length; i++) {
                JsonObjectWrapper jObject = jArray.getJsonObject(i);
                places[i] = new Place(jObject);
            }
        } catch (JsonException jsonexception) {
            jsonexception.printStackTrace();
            places = null;
        }
        return places;
    }

    public static Place parseFirstAddress(String jsonString) {
        try {
            JsonObjectWrapper jObject = new JsonObjectWrapper(
                    jsonString);
            String status = jObject.getString("status");
            // Only a status of OK, in any letter case, is accepted; any other or missing status
            // returns null.
            if (status != null && status.equalsIgnoreCase("OK")) {
                JsonArrayWrapper results = jObject
                        .getJsonArray("results");
                if (results != null && results.length() != 0) {
                    Place place = new Place();
                    // The formatted address of result 0 fills both address and name; every other
                    // field stays unset and no coordinates are read.
                    place.address = results.getJsonObject(0).getString(
                            "formatted_address");
                    place.name = place.address;
                    return place;
                }
                return null;
            }
        } catch (JsonException jsonexception) {
            jsonexception.printStackTrace();
        }
        return null;
    }

    /**
     * lat, lon and their texts are not written; parsing this output rebuilds them from the
     * coordinates array. Returns null if any put fails.
     */
    public JsonObjectWrapper toJson() {
        JsonObjectWrapper json = null;
        try {
            json = new JsonObjectWrapper();
            json.put(ID_KEY, id);
            json.put(NAME_KEY, name);
            json.put(ADDRESS_KEY, address);
            json.put(CITY_KEY, city);
            json.put(PROVINCE_KEY, province);
            json.put(STATE_KEY, state);
            json.put(DISTRICT_KEY, district);
            json.put(GEOCODE_ADDRESS_KEY, geocodeAddress);
            json.put(COORDINATES_KEY, coordinates);

        } catch (JsonException jsonexception) {
            jsonexception.printStackTrace();
            json = null;
        }
        return json;
    }
}
