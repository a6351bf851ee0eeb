package com.netease.comment;

import com.netease.d.json.JsonArrayWrapper;
import com.netease.d.json.JsonException;
import com.netease.d.json.JsonObjectWrapper;

/**
 * A user entry of the follower-name list used by the @ search: the usual user keys, of which name,
 * profile_image_url and verified are shown.
 */
public class UserBrief extends User {

    public UserBrief(JsonObjectWrapper json) {
        super(json);
    }

    public boolean isVerified() {
        return verified;
    }

    /**
     * showImage is the flag the list was requested with; without it the entries carry no picture
     * and profileImageUrl stays empty. Returns null when the text does not parse.
     */
    public static UserBrief[] parseList(String json, boolean showImage) {
        UserBrief[] users = null;
        try {
            JsonArrayWrapper array = new JsonArrayWrapper(json);
            int length = array.length();
            users = new UserBrief[length];
            for (int i = 0; i < length; i++) {
                users[i] = new UserBrief(array.getJsonObject(i));
            }
        } catch (JsonException jsonexception) {
            jsonexception.printStackTrace();
            users = null;
        }
        return users;
    }
}
