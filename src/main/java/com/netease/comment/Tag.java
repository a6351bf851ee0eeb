/*
 * Holds a tag's display text and value, and parses the tags array of a JSON string into Tag
 * objects.
 */
package com.netease.comment;

import com.netease.d.json.JsonArrayWrapper;
import com.netease.d.json.JsonException;
import com.netease.d.json.JsonObjectWrapper;
import com.netease.util.StringUtil;

public class Tag {
    
    private static final String TEXT_KEY = "text";
    private static final String TAG_KEY = "tag";
    private static final String TAGS_KEY = "tags";

    /**
     * The tag text.
     */
    public String text;
    /**
     * The tag value.
     */
    public String tag;

    public Tag() {}

    /**
     * A null object leaves both fields null; otherwise each field is the normalized string under
     * its key.
     */
    public Tag(JsonObjectWrapper jsonObj) {
        if(jsonObj != null) {
            text = StringUtil.normalize(jsonObj.getString(TEXT_KEY));
            tag = StringUtil.normalize(jsonObj.getString(TAG_KEY));
        }
    }

    /**
     * Returns null when the string cannot be parsed, printing the error; otherwise returns one Tag
     * per array element, in order.
     */
    public static Tag[] parseTags(String json) {
        Tag[] ret = null;
        try {
            JsonObjectWrapper jsonObj = new JsonObjectWrapper(json);
            JsonArrayWrapper array = jsonObj.getJsonArray(TAGS_KEY);
            final int len = array.length();
            Tag[] tags = new Tag[len];
            for(int i = 0; i < len; ++i) {
                JsonObjectWrapper tmp = array.getJsonObject(i);
                tags[i] = new Tag(tmp);
            }
            ret = tags;
        } catch (JsonException e) {
            e.printStackTrace();
        }

        return ret;
    }
}
