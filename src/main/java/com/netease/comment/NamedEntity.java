package com.netease.comment;

import com.netease.d.json.JsonArrayWrapper;
import com.netease.d.json.JsonException;
import com.netease.d.json.JsonObjectWrapper;
import com.netease.util.StringUtil;

/**
 * An id and a name, as in the follow groups list [{"id":..,"name":..}].
 */
public class NamedEntity {
    public String id;
    public String name;

    public NamedEntity(JsonObjectWrapper json) {
        if (json != null) {
            id = StringUtil.normalize(json.getString("id"));
            name = StringUtil.normalize(json.getString("name"));
        }
    }

    /**
     * All or nothing: returns null when the text does not parse.
     */
    public static NamedEntity[] parseList(String json) {
        NamedEntity[] entities = null;
        try {
            JsonArrayWrapper array = new JsonArrayWrapper(json);
            int length = array.length();
            entities = new NamedEntity[length];
            for (int i = 0; i < length; i++) {
                entities[i] = new NamedEntity(array.getJsonObject(i));
            }
        } catch (JsonException jsonexception) {
            jsonexception.printStackTrace();
            entities = null;
        }
        return entities;
    }
}
