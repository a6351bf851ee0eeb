package standin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Endpoints of the stand-in API server for the status lists: the home timeline (the account's own
 * statuses and those of the accounts it follows), the public timeline, a user's statuses and
 * favourites, the account's follow groups and a group's timeline, and the banner over the home
 * timeline (the unread counts are MessageEndpoints'). Comments are statuses too, but no timeline lists them.
 *
 * Paging as the client does it: a refresh asks for the newest page; a load-more sends the
 * cursor_id of the last (oldest) row it holds as since_id and gets the statuses older than it
 * (AppConfig.loadMore). max_id keeps that status and older ones; count bounds the page.
 */
final class TimelineEndpoints {

    /** Statuses on the public timeline. */
    private static final int PUBLIC_COUNT = 20;
    /** Statuses in the banner over the home timeline. */
    private static final int BANNER_COUNT = 3;
    /** SearchItem type of a banner entry that opens a status (TimeLineItemClickListener). */
    private static final String BANNER_STATUS = "1";
    /** SearchItem type of a banner entry that opens a micro topic. */
    private static final String BANNER_TOPIC = "5";

    private TimelineEndpoints() {
    }

    static void register(ApiServer api) {
        api.on("/statuses/home_timeline.json", (caller, params) -> page(api, home(api, api.signedIn(caller), params.get("filter_type")), params, caller));
        api.on("/statuses/public_timeline.json", (caller, params) -> publicTimeline(api, caller));
        api.on("/statuses/user_timeline.json", (caller, params) -> page(api, byAuthors(api, List.of(user(api, caller, params))), params, caller));
        api.on("/favorites/*.json", (caller, params) -> favorites(api, caller, params));
        api.on("/users/groups.json", (caller, params) -> groups(api.signedIn(caller)));
        api.on("/statuses/group_timeline.json", (caller, params) -> page(api, byAuthors(api, group(api.signedIn(caller), params.get("id"))), params, caller));
        api.on("/internal/banner.json", (caller, params) -> banner(api, params));
    }

    /** Posts and retweets (not comments) of the given authors, oldest first. */
    static List<ApiServer.Post> byAuthors(ApiServer api, Collection<ApiServer.Account> authors) {
        List<ApiServer.Post> list = new ArrayList<ApiServer.Post>();
        for (ApiServer.Post p : api.posts) {
            if (p.commentOn == null && authors.contains(p.author)) {
                list.add(p);
            }
        }
        return list;
    }

    /**
     * filter_type 0 is everything; the home screen's other title tabs ask for micro-column
     * articles (8) and follow-up posts (5), kinds of status this server does not keep.
     */
    static List<ApiServer.Post> home(ApiServer api, ApiServer.Account caller, String filterType) {
        List<ApiServer.Account> authors = new ArrayList<ApiServer.Account>(caller.following);
        authors.add(caller);
        return filterType == null || filterType.equals("0") ? byAuthors(api, authors) : new ArrayList<ApiServer.Post>();
    }

    /**
     * A page of the given statuses, newest first: older than the cursor given as since_id, at
     * most max_id, at most count (default 20). Each status carries its id as cursor_id.
     */
    static JSONArray page(ApiServer api, List<ApiServer.Post> oldestFirst, Map<String, String> params, ApiServer.Account viewer) throws JSONException {
        int count = params.containsKey("count") ? Integer.parseInt(params.get("count")) : 20;
        long before = id(params.get("since_id"), Long.MAX_VALUE);
        long maxId = id(params.get("max_id"), Long.MAX_VALUE);
        JSONArray page = new JSONArray();
        for (int i = oldestFirst.size() - 1; i >= 0 && page.length() < count; i--) {
            ApiServer.Post p = oldestFirst.get(i);
            if (p.id < before && p.id <= maxId) {
                page.put(api.status(p, viewer).put("cursor_id", String.valueOf(p.id)));
            }
        }
        return page;
    }

    private static ApiServer.ApiError notFound(String message) {
        return new ApiServer.ApiError(404, 404, "1040401", message);
    }

    private static long id(String id, long absent) {
        return id == null || id.isEmpty() || id.equals("0") ? absent : Long.parseLong(id);
    }

    /** The newest statuses of everyone; anyone may read it, signed in or not. */
    static JSONArray publicTimeline(ApiServer api, ApiServer.Account caller) throws JSONException {
        List<ApiServer.Post> all = byAuthors(api, api.accounts.values());
        JSONArray page = new JSONArray();
        for (int i = all.size() - 1; i >= 0 && page.length() < PUBLIC_COUNT; i--) {
            page.put(api.status(all.get(i), caller).put("cursor_id", String.valueOf(all.get(i).id)));
        }
        return page;
    }

    /** The account named by user_id, screen_name or name, else the caller. */
    static ApiServer.Account user(ApiServer api, ApiServer.Account caller, Map<String, String> params) throws ApiServer.ApiError {
        for (ApiServer.Account a : api.accounts.values()) {
            if (String.valueOf(a.id).equals(params.get("user_id")) || a.screenName.equals(params.get("screen_name"))
                    || a.name.equals(params.get("name"))) {
                return a;
            }
        }
        if (params.get("user_id") == null && params.get("screen_name") == null && params.get("name") == null) {
            return api.signedIn(caller);
        }
        throw notFound("用户不存在");
    }

    /**
     * The statuses the account with the given id has favourited, the latest favourite first; a
     * load-more sends the id of the last status it holds as since_id.
     */
    static JSONArray favorites(ApiServer api, ApiServer.Account caller, Map<String, String> params) throws ApiServer.ApiError, JSONException {
        ApiServer.Account owner = null;
        for (ApiServer.Account a : api.accounts.values()) {
            if (String.valueOf(a.id).equals(params.get("id")) || a.name.equals(params.get("id"))) {
                owner = a;
            }
        }
        if (owner == null) {
            throw notFound("用户不存在");
        }
        int count = params.containsKey("count") ? Integer.parseInt(params.get("count")) : 20;
        String since = params.get("since_id");
        boolean past = since == null || since.isEmpty();
        JSONArray page = new JSONArray();
        for (int i = owner.favorites.size() - 1; i >= 0 && page.length() < count; i--) {
            ApiServer.Post p = owner.favorites.get(i);
            if (past) {
                page.put(api.status(p, caller).put("cursor_id", String.valueOf(p.id)));
            }
            past |= String.valueOf(p.id).equals(since);
        }
        return page;
    }

    /** The caller's follow groups: [{id, name}], the id being the group's place from 1. */
    static JSONArray groups(ApiServer.Account caller) throws JSONException {
        JSONArray list = new JSONArray();
        int id = 1;
        for (String name : caller.groups.keySet()) {
            list.put(new JSONObject().put("id", String.valueOf(id++)).put("name", name));
        }
        return list;
    }

    static Set<ApiServer.Account> group(ApiServer.Account caller, String id) throws ApiServer.ApiError {
        int i = 1;
        for (Set<ApiServer.Account> members : caller.groups.values()) {
            if (String.valueOf(i++).equals(id)) {
                return members;
            }
        }
        throw notFound("没有这个分组：" + id);
    }

    /**
     * The banner over the home timeline (type=image): the statuses most retweeted and commented
     * on, as entries that open the status, and the most used #topic#, as one that opens the
     * topic. Asked with method/keyfrom, it is a click report and gets an empty object.
     */
    static Object banner(ApiServer api, Map<String, String> params) throws ApiServer.ApiError, JSONException {
        if (params.get("type") == null) {
            return new JSONObject();
        }
        List<ApiServer.Post> hot = new ArrayList<ApiServer.Post>();
        for (ApiServer.Post p : api.posts) {
            if (p.commentOn == null && p.retweetOf == null && p.retweets.size() + p.comments.size() > 0) {
                hot.add(p);
            }
        }
        hot.sort((a, b) -> Integer.compare(b.retweets.size() + b.comments.size(), a.retweets.size() + a.comments.size()));
        JSONArray list = new JSONArray();
        for (int i = 0; i < hot.size() && i < BANNER_COUNT; i++) {
            ApiServer.Post p = hot.get(i);
            list.put(new JSONObject().put("type", BANNER_STATUS).put("content", p.author.screenName + ": " + p.text)
                    .put("extrainfo", String.valueOf(p.id)));
        }
        JSONArray topics = ComposeEndpoints.trends(api).getJSONArray("trends");
        if (topics.length() > 0) {
            String topic = topics.getJSONObject(0).getString("name");
            list.put(new JSONObject().put("type", BANNER_TOPIC).put("content", "#" + topic + "#").put("extrainfo", topic));
        }
        return list;
    }
}
