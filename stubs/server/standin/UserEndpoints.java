package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Endpoints of the stand-in API server for people: a user's profile, whom a user follows and who
 * follows them, following and unfollowing, blocking, putting a followed user in the caller's follow
 * groups, and the caller's own nickname, description, picture and password. Every answer comes
 * from the server's state; the user lists and the groups list are TimelineEndpoints'.
 */
final class UserEndpoints {

    /** Users per page of the following and follower lists. */
    private static final int USERS_PER_PAGE = 20;
    /** The host the uploaded profile pictures are served from (through the proxy, by this server). */
    private static final String IMAGE_HOST = "http://img.t.portal.example";

    private UserEndpoints() {
    }

    static void register(ApiServer api) {
        api.on("/users/show.json", (caller, params) -> api.user(find(api, params), caller));
        api.on("/statuses/friends.json", (caller, params) -> users(api, find(api, caller, params).following, params, caller));
        api.on("/statuses/followers.json", (caller, params) -> users(api, find(api, caller, params).followers, params, caller));
        api.on("/friendships/create.json", (caller, params) -> follow(api, api.signedIn(caller), find(api, params), true));
        api.on("/friendships/destroy.json", (caller, params) -> follow(api, api.signedIn(caller), find(api, params), false));
        api.on("/friendships/show.json", (caller, params) -> relation(api, caller, params));
        api.on("/blocks/create.json", (caller, params) -> block(api, api.signedIn(caller), find(api, params), true));
        api.on("/blocks/destroy.json", (caller, params) -> block(api, api.signedIn(caller), find(api, params), false));
        api.on("/blocks/exists.json", (caller, params) -> blocked(api, api.signedIn(caller), find(api, params)));
        api.on("/blocks/blocking.json", (caller, params) -> list(api, api.signedIn(caller).blocking, caller));
        api.on("/blocks/blocking/ids.json", (caller, params) -> ids(api.signedIn(caller).blocking));
        api.on("/users/modify_user_groups.json", (caller, params) -> setGroups(api, api.signedIn(caller), params));
        api.on("/account/update_profile.json", (caller, params) -> updateProfile(api, api.signedIn(caller), params));
        api.on("/account/update_profile_image.json", (caller, params) -> updateImage(api, api.signedIn(caller), params));
        api.on("/account/update_password.json", (caller, params) -> updatePassword(api, api.signedIn(caller), params));
    }

    /** The account named by user_id, screen_name, name or id (an id or a name); it must exist. */
    static ApiServer.Account find(ApiServer api, Map<String, String> params) throws ApiServer.ApiError {
        String id = params.get("id");
        for (ApiServer.Account a : api.accounts.values()) {
            if (String.valueOf(a.id).equals(params.get("user_id")) || a.screenName.equals(params.get("screen_name"))
                    || a.name.equals(params.get("name")) || String.valueOf(a.id).equals(id) || a.name.equals(id)) {
                return a;
            }
        }
        throw new ApiServer.ApiError(404, 404, "1040401", "用户不存在");
    }

    /** As find, but the caller when no user is named. */
    static ApiServer.Account find(ApiServer api, ApiServer.Account caller, Map<String, String> params) throws ApiServer.ApiError {
        return TimelineEndpoints.user(api, caller, params);
    }

    /**
     * A page of users as the lists read it: previous holds the number of users in all, next the
     * offset of the following page; cursor is the offset of this one.
     */
    static JSONObject users(ApiServer api, Collection<ApiServer.Account> all, Map<String, String> params, ApiServer.Account viewer) throws JSONException {
        List<ApiServer.Account> list = new ArrayList<ApiServer.Account>(all);
        int from = params.containsKey("cursor") ? Math.min(Integer.parseInt(params.get("cursor")), list.size()) : 0;
        int to = Math.min(from + USERS_PER_PAGE, list.size());
        JSONObject page = new JSONObject();
        page.put("previous", String.valueOf(list.size()));
        page.put("next", String.valueOf(to));
        page.put("users", list(api, list.subList(from, to), viewer));
        return page;
    }

    static JSONArray list(ApiServer api, Collection<ApiServer.Account> accounts, ApiServer.Account viewer) throws JSONException {
        JSONArray users = new JSONArray();
        for (ApiServer.Account a : accounts) {
            users.put(api.user(a, viewer));
        }
        return users;
    }

    static JSONArray ids(Collection<ApiServer.Account> accounts) {
        JSONArray ids = new JSONArray();
        for (ApiServer.Account a : accounts) {
            ids.put(a.id);
        }
        return ids;
    }

    /** Follows or unfollows; the answer is the other user as the caller now sees them. */
    static JSONObject follow(ApiServer api, ApiServer.Account caller, ApiServer.Account other, boolean follow) throws ApiServer.ApiError, JSONException {
        if (other == caller) {
            throw new ApiServer.ApiError(403, 403, "1040301", "不能关注自己");
        }
        if (follow && other.blocking.contains(caller)) {
            throw new ApiServer.ApiError(403, 403, "1040302", "对方已把你加入黑名单");
        }
        if (follow) {
            api.follow(caller, other);
            other.blocking.remove(caller);
            caller.blocking.remove(other);
        } else {
            api.unfollow(caller, other);
            for (Set<ApiServer.Account> members : caller.groups.values()) {
                members.remove(other);
            }
        }
        return api.user(other, caller);
    }

    /** Blocking someone ends the follows both ways; unblocking restores none. */
    static JSONObject block(ApiServer api, ApiServer.Account caller, ApiServer.Account other, boolean block) throws ApiServer.ApiError, JSONException {
        if (other == caller) {
            throw new ApiServer.ApiError(403, 403, "1040303", "不能把自己加入黑名单");
        }
        if (block) {
            caller.blocking.add(other);
            api.unfollow(caller, other);
            api.unfollow(other, caller);
        } else {
            caller.blocking.remove(other);
        }
        return api.user(other, caller);
    }

    static JSONObject blocked(ApiServer api, ApiServer.Account caller, ApiServer.Account other) throws ApiServer.ApiError, JSONException {
        if (!caller.blocking.contains(other)) {
            throw new ApiServer.ApiError(404, 404, "1040404", "此用户不在你的黑名单中");
        }
        return api.user(other, caller);
    }

    /** How two users stand to each other: {source, target}, each with following and followed_by. */
    static JSONObject relation(ApiServer api, ApiServer.Account caller, Map<String, String> params) throws ApiServer.ApiError, JSONException {
        ApiServer.Account source = api.signedIn(caller);
        if (params.containsKey("source_id") || params.containsKey("source_screen_name")) {
            source = find(api, Map.of("user_id", params.getOrDefault("source_id", ""), "screen_name", params.getOrDefault("source_screen_name", "")));
        }
        ApiServer.Account target = find(api, Map.of("user_id", params.getOrDefault("target_id", ""), "screen_name", params.getOrDefault("target_screen_name", "")));
        JSONObject relation = new JSONObject();
        relation.put("source", side(source, target));
        relation.put("target", side(target, source));
        return relation;
    }

    private static JSONObject side(ApiServer.Account one, ApiServer.Account other) throws JSONException {
        JSONObject side = new JSONObject();
        side.put("id", String.valueOf(one.id));
        side.put("screen_name", one.screenName);
        side.put("following", one.following.contains(other));
        side.put("followed_by", other.following.contains(one));
        side.put("blocking", one.blocking.contains(other));
        return side;
    }

    /** The ids of the viewer's follow groups the account is in, as TimelineEndpoints numbers them. */
    static JSONArray inGroups(ApiServer.Account account, ApiServer.Account viewer) {
        JSONArray ids = new JSONArray();
        int id = 1;
        for (Set<ApiServer.Account> members : viewer == null ? List.<Set<ApiServer.Account>>of() : viewer.groups.values()) {
            if (members.contains(account)) {
                ids.put(String.valueOf(id));
            }
            id++;
        }
        return ids;
    }

    /**
     * Puts a user the caller follows in exactly the caller's groups named by group_ids (a comma
     * list, may be empty); the answer is the groups the user is in now.
     */
    static JSONArray setGroups(ApiServer api, ApiServer.Account caller, Map<String, String> params) throws ApiServer.ApiError, JSONException {
        ApiServer.Account user = find(api, params);
        if (!caller.following.contains(user)) {
            throw new ApiServer.ApiError(403, 403, "1040304", "只有已关注的用户才能加入分组");
        }
        String ids = params.getOrDefault("group_ids", "");
        List<String> wanted = ids.isEmpty() ? List.of() : Arrays.asList(ids.split(","));
        for (String id : wanted) {
            TimelineEndpoints.group(caller, id);
        }
        JSONArray all = TimelineEndpoints.groups(caller);
        JSONArray now = new JSONArray();
        int i = 0;
        for (Set<ApiServer.Account> members : caller.groups.values()) {
            JSONObject group = all.getJSONObject(i++);
            if (wanted.contains(group.getString("id"))) {
                members.add(user);
                now.put(group);
            } else {
                members.remove(user);
            }
        }
        return now;
    }

    /** Changes the nickname (the name others see) and the description; the answer is the caller. */
    static JSONObject updateProfile(ApiServer api, ApiServer.Account caller, Map<String, String> params) throws ApiServer.ApiError, JSONException {
        String nick = params.get("nick_name");
        if (nick != null && !nick.trim().isEmpty()) {
            for (ApiServer.Account a : api.accounts.values()) {
                if (a != caller && a.name.equals(nick.trim())) {
                    throw new ApiServer.ApiError(400, 400, "1040010", "昵称已经被占用");
                }
            }
            caller.name = nick.trim();
        }
        if (params.containsKey("description")) {
            caller.description = params.get("description");
        }
        return api.user(caller, caller);
    }

    /** The uploaded "image" part becomes the caller's profile picture. */
    static JSONObject updateImage(ApiServer api, ApiServer.Account caller, Map<String, String> params) throws ApiServer.ApiError, JSONException {
        String path = params.get("image");
        if (path == null || !api.files.containsKey(path)) {
            throw ApiServer.missing("image");
        }
        caller.profileImageUrl = IMAGE_HOST + path;
        return api.user(caller, caller);
    }

    static JSONObject updatePassword(ApiServer api, ApiServer.Account caller, Map<String, String> params) throws ApiServer.ApiError, JSONException {
        String old = params.get("old_password");
        String password = params.get("new_password");
        if (password == null || password.isEmpty()) {
            throw ApiServer.missing("new_password");
        }
        if (!caller.password.equals(old)) {
            throw new ApiServer.ApiError(400, 400, "1040011", "旧密码不正确");
        }
        caller.password = password;
        return api.user(caller, caller);
    }
}
