package com.netease.comment;

import com.netease.d.json.JsonArrayWrapper;
import com.netease.d.json.JsonException;
import com.netease.d.json.JsonObjectWrapper;

/**
 * One page of a follow or follower list, with the cursors the server returns beside it.
 */
public class UserPage {
    public String previousCursor;
    public String nextCursor;
    public User[] users;

    public UserPage() {
    }

    /**
     * Same as User.parseUserPage: null when the text does not parse.
     */
    public static UserPage parse(String json) {
        return User.parseUserPage(json);
    }

    /**
     * Writes the keys parse reads back ("previous", "next", "users"). A null page gives null.
     */
    public static String toJson(UserPage page) {
        if (page == null) {
            return null;
        }
        JsonObjectWrapper json = new JsonObjectWrapper();
        try {
            json.put("previous", page.previousCursor);
            json.put("next", page.nextCursor);
            JsonArrayWrapper array = new JsonArrayWrapper();
            if (page.users != null) {
                for (int i = 0; i < page.users.length; i++) {
                    if (page.users[i] != null) {
                        array.add(page.users[i].toJson());
                    }
                }
            }
            json.put("users", array);
        } catch (JsonException jsonexception) {
            jsonexception.printStackTrace();
        }
        return json.toString();
    }
}
