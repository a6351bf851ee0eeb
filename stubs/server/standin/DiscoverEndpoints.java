package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in endpoints of discovery, computed from the server's state: the micro-life channels
 * (daily hot, discovery, recommend), the top and rank retweet lists, the daily/original/emotion
 * lists behind them, a micro topic, search of statuses and of users, hot users and the two kinds
 * of suggested users.
 *
 * Rules: a status is hot by its retweets plus comments (ties: newest first), and only once it has
 * some; comments are never listed. Topics are the #name# marks in the statuses, counted as
 * /trends/recommended.json counts them. "Original" statuses are those that are not retweets;
 * "emotion" ones hold an emotion mark such as [smile]. Talents are the accounts with the most
 * followers; "guess you like" are the accounts followed by those the caller follows.
 */
final class DiscoverEndpoints {

    /** Entries in each group of a channel. */
    private static final int CHANNEL_COUNT = 5;
    /** Default page size of a search. */
    private static final int PER_PAGE = 20;
    /** Talents on a page of suggestions; the client's cursor counts them (30, 60, ...). */
    private static final int TALENTS_PER_PAGE = 30;
    /** Distance in degrees within which a status is "nearby". */
    private static final double NEARBY = 0.1;
    private static final Pattern EMOTION = Pattern.compile("\\[[^\\[\\]\\s]+\\]");

    private DiscoverEndpoints() {
    }

    static void register(ApiServer api) {
        api.on("/channel/daily_hot.json", (caller, params) -> dailyHot(api, caller));
        api.on("/channel/discovery.json", (caller, params) -> discovery(api, caller));
        api.on("/channel/recommend.json", (caller, params) -> recommend(api, api.signedIn(caller), params));
        api.on("/statuses/topRetweets.json", (caller, params) -> ranked(api, hot(api, statuses(api), window(params.get("type"))), params, caller));
        api.on("/statuses/bangDanRetweets.json", (caller, params) -> ranked(api, hot(api, statuses(api), 0), params, caller));
        api.on("/statuses/topFollowRetweets.json", (caller, params) -> ranked(api, hot(api, followed(api, api.signedIn(caller)), 0), params, caller));
        api.on("/column/tweetRank.json", (caller, params) -> ranked(api, page(hot(api, statuses(api), 0), params, "per_page"), params, caller));
        api.on("/statuses/rss_timeline.json", (caller, params) -> ranked(api, first(rss(api, caller, params.get("rss_id")), count(params)), params, caller));
        api.on("/internal/mobile_topic.json", (caller, params) -> topic(api, params.get("topicId")));
        api.on("/1/statuses/search.json", (caller, params) -> searchStatuses(api, params, caller));
        api.on("/1/users/search.json", (caller, params) -> searchUsers(api, params, caller));
        api.on("/special/001543L4/hot_users.txt", (caller, params) -> hotUsers(api));
        api.on("/users/suggestions.json", (caller, params) -> guessYouLike(api, api.signedIn(caller), params));
        api.on("/users/suggestions_i_followers.json", (caller, params) -> talents(api, api.signedIn(caller), params));
    }

    /* Lists of statuses. */

    /** Posts and retweets, oldest first (comments left out). */
    static List<ApiServer.Post> statuses(ApiServer api) {
        List<ApiServer.Post> list = new ArrayList<ApiServer.Post>();
        for (ApiServer.Post p : api.posts) {
            if (p.commentOn == null) {
                list.add(p);
            }
        }
        return list;
    }

    static List<ApiServer.Post> followed(ApiServer api, ApiServer.Account caller) {
        List<ApiServer.Post> list = new ArrayList<ApiServer.Post>();
        for (ApiServer.Post p : statuses(api)) {
            if (caller.following.contains(p.author)) {
                list.add(p);
            }
        }
        return list;
    }

    /**
     * The statuses that have been retweeted or commented, most first; within the last given
     * milliseconds when that is positive.
     */
    static List<ApiServer.Post> hot(ApiServer api, Collection<ApiServer.Post> all, long window) {
        List<ApiServer.Post> list = new ArrayList<ApiServer.Post>();
        for (ApiServer.Post p : all) {
            if (score(p) > 0 && (window <= 0 || p.createdAt >= System.currentTimeMillis() - window)) {
                list.add(p);
            }
        }
        list.sort((a, b) -> score(a) != score(b) ? score(b) - score(a) : Long.compare(b.id, a.id));
        return list;
    }

    static int score(ApiServer.Post p) {
        return p.retweets.size() + p.comments.size();
    }

    /** The window of topRetweets.json's type, in milliseconds; 0 (all) for another type. */
    static long window(String type) {
        long hour = 3600 * 1000L;
        if ("oneHour".equals(type)) {
            return hour;
        } else if ("sixHours".equals(type)) {
            return 6 * hour;
        } else if ("oneDay".equals(type)) {
            return 24 * hour;
        } else if ("oneWeek".equals(type)) {
            return 7 * 24 * hour;
        }
        return 0;
    }

    static List<ApiServer.Post> newestFirst(List<ApiServer.Post> list) {
        List<ApiServer.Post> sorted = new ArrayList<ApiServer.Post>(list);
        sorted.sort((a, b) -> Long.compare(b.id, a.id));
        return sorted;
    }

    static List<ApiServer.Post> original(ApiServer api) {
        List<ApiServer.Post> list = new ArrayList<ApiServer.Post>();
        for (ApiServer.Post p : statuses(api)) {
            if (p.retweetOf == null) {
                list.add(p);
            }
        }
        return newestFirst(list);
    }

    static List<ApiServer.Post> emotion(ApiServer api) {
        List<ApiServer.Post> list = new ArrayList<ApiServer.Post>();
        for (ApiServer.Post p : statuses(api)) {
            if (EMOTION.matcher(p.text).find()) {
                list.add(p);
            }
        }
        return newestFirst(list);
    }

    /** The statuses with comments, the most commented first. */
    static List<ApiServer.Post> commented(ApiServer api) {
        List<ApiServer.Post> list = new ArrayList<ApiServer.Post>();
        for (ApiServer.Post p : newestFirst(statuses(api))) {
            if (!p.comments.isEmpty()) {
                list.add(p);
            }
        }
        list.sort((a, b) -> b.comments.size() - a.comments.size());
        return list;
    }

    /**
     * The lists the client asks for by rss_id (AppConfig): 1 daily picks (hot of the day),
     * 3 attitude (most commented), 6 follow retweets (hot among the followed), 12 original,
     * 13 emotion.
     */
    static List<ApiServer.Post> rss(ApiServer api, ApiServer.Account caller, String rssId) throws ApiServer.ApiError {
        if ("3".equals(rssId)) {
            return commented(api);
        } else if ("6".equals(rssId)) {
            return hot(api, followed(api, api.signedIn(caller)), 0);
        } else if ("12".equals(rssId)) {
            return original(api);
        } else if ("13".equals(rssId)) {
            return emotion(api);
        }
        return hot(api, statuses(api), window("oneDay"));
    }

    /** The count parameter, PER_PAGE when absent. */
    static int count(Map<String, String> params) {
        return params.containsKey("count") && !params.get("count").equals("0") ? Integer.parseInt(params.get("count")) : PER_PAGE;
    }

    static <T> List<T> first(List<T> list, int count) {
        return list.subList(0, Math.min(count, list.size()));
    }

    /** The page "page" (from 1) of the list, of the size given in the named parameter. */
    static <T> List<T> page(List<T> list, Map<String, String> params, String sizeKey) {
        int size = params.containsKey(sizeKey) && !params.get(sizeKey).equals("0") ? Integer.parseInt(params.get(sizeKey)) : PER_PAGE;
        int page = params.containsKey("page") ? Math.max(1, Integer.parseInt(params.get("page"))) : 1;
        int from = Math.min((page - 1) * size, list.size());
        return list.subList(from, Math.min(from + size, list.size()));
    }

    static JSONArray statuses(ApiServer api, Collection<ApiServer.Post> list, ApiServer.Account viewer) throws JSONException {
        JSONArray array = new JSONArray();
        for (ApiServer.Post p : list) {
            array.put(api.status(p, viewer));
        }
        return array;
    }

    /**
     * [{status, isNew, count}]: isNew when posted after last_visit_time_millis, count the
     * retweets and comments; at most "size" entries.
     */
    static JSONArray ranked(ApiServer api, List<ApiServer.Post> list, Map<String, String> params, ApiServer.Account viewer) throws JSONException {
        String lastVisit = params.get("last_visit_time_millis");
        long since = lastVisit == null || lastVisit.isEmpty() ? Long.MAX_VALUE : Long.parseLong(lastVisit);
        int size = params.containsKey("size") ? Integer.parseInt(params.get("size")) : list.size();
        JSONArray array = new JSONArray();
        for (ApiServer.Post p : first(list, size)) {
            JSONObject entry = new JSONObject();
            entry.put("status", api.status(p, viewer));
            entry.put("isNew", p.createdAt > since);
            entry.put("count", String.valueOf(score(p)));
            array.put(entry);
        }
        return array;
    }

    /* Channels. */

    /** {retweets, columns, topics}: the hottest statuses, no micro-columns, the top topics. */
    static JSONObject dailyHot(ApiServer api, ApiServer.Account caller) throws ApiServer.ApiError, JSONException {
        JSONObject channel = new JSONObject();
        channel.put("retweets", statuses(api, first(hot(api, statuses(api), 0), CHANNEL_COUNT), caller));
        channel.put("columns", new JSONArray());
        JSONArray trends = ComposeEndpoints.trends(api).getJSONArray("trends");
        JSONArray topics = new JSONArray();
        for (int i = 0; i < trends.length() && i < CHANNEL_COUNT; i++) {
            topics.put(trends.get(i));
        }
        channel.put("topics", topics);
        return channel;
    }

    /** {daily, original, emotion, attitude, gentie}: as rss_timeline's lists 1, 12, 13 and 3. */
    static JSONObject discovery(ApiServer api, ApiServer.Account caller) throws JSONException {
        JSONObject channel = new JSONObject();
        channel.put("daily", statuses(api, first(hot(api, statuses(api), window("oneDay")), CHANNEL_COUNT), caller));
        channel.put("original", statuses(api, first(original(api), CHANNEL_COUNT), caller));
        channel.put("emotion", statuses(api, first(emotion(api), CHANNEL_COUNT), caller));
        channel.put("attitude", statuses(api, first(commented(api), CHANNEL_COUNT), caller));
        channel.put("gentie", new JSONArray());
        return channel;
    }

    /**
     * {daren, nearby}: the talents the caller doesn't follow yet, and the statuses posted within
     * NEARBY degrees of lat/long, newest first.
     */
    static JSONObject recommend(ApiServer api, ApiServer.Account caller, Map<String, String> params) throws JSONException {
        List<ApiServer.Account> talents = new ArrayList<ApiServer.Account>();
        for (ApiServer.Account a : byFollowers(api)) {
            if (a != caller && !caller.following.contains(a)) {
                talents.add(a);
            }
        }
        List<ApiServer.Post> nearby = new ArrayList<ApiServer.Post>();
        for (ApiServer.Post p : newestFirst(statuses(api))) {
            if (p.latitude != null && params.containsKey("lat") && params.containsKey("long")
                    && Math.abs(Double.parseDouble(p.latitude) - Double.parseDouble(params.get("lat"))) <= NEARBY
                    && Math.abs(Double.parseDouble(p.longitude) - Double.parseDouble(params.get("long"))) <= NEARBY) {
                nearby.add(p);
            }
        }
        JSONObject channel = new JSONObject();
        channel.put("daren", UserEndpoints.list(api, first(talents, CHANNEL_COUNT), caller));
        channel.put("nearby", statuses(api, first(nearby, CHANNEL_COUNT), caller));
        return channel;
    }

    /**
     * A micro topic: the topic named by topicId, while some status holds it; its introduction is
     * text (introduction_type 1) that counts them, dated by the newest; its statuses are found by
     * searching its name.
     */
    static JSONObject topic(ApiServer api, String topicId) throws ApiServer.ApiError, JSONException {
        int count = 0;
        long newest = 0;
        for (ApiServer.Post p : statuses(api)) {
            if (topicId != null && p.text.contains("#" + topicId + "#")) {
                count++;
                newest = p.createdAt;
            }
        }
        if (count == 0) {
            throw new ApiServer.ApiError(404, 404, "1040404", "没有这个话题：" + topicId);
        }
        JSONObject topic = new JSONObject();
        topic.put("id", topicId);
        topic.put("topic_name", topicId);
        topic.put("introduction_type", 1);
        topic.put("topic_introduction", "共" + count + "条微博");
        topic.put("update_time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date(newest)));
        topic.put("topic_module_name", "#" + topicId + "#");
        topic.put("defult_topic", topicId);
        return topic;
    }

    /* Search. */

    static boolean holds(String text, String q) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(q.toLowerCase(Locale.ROOT));
    }

    static String query(Map<String, String> params) throws ApiServer.ApiError {
        String q = params.get("q");
        if (q == null || q.isEmpty()) {
            throw ApiServer.missing("q");
        }
        return q;
    }

    /** {total, results}: the statuses whose text holds q, newest first, a page of them. */
    static JSONObject searchStatuses(ApiServer api, Map<String, String> params, ApiServer.Account viewer) throws ApiServer.ApiError, JSONException {
        String q = query(params);
        List<ApiServer.Post> found = new ArrayList<ApiServer.Post>();
        for (ApiServer.Post p : newestFirst(statuses(api))) {
            if (holds(p.text, q)) {
                found.add(p);
            }
        }
        JSONObject result = new JSONObject();
        result.put("total", String.valueOf(found.size()));
        result.put("results", statuses(api, page(found, params, "per_page"), viewer));
        return result;
    }

    /** {total, results}: the accounts whose name, screen name or description holds q. */
    static JSONObject searchUsers(ApiServer api, Map<String, String> params, ApiServer.Account viewer) throws ApiServer.ApiError, JSONException {
        String q = query(params);
        List<ApiServer.Account> found = new ArrayList<ApiServer.Account>();
        for (ApiServer.Account a : api.accounts.values()) {
            if (holds(a.name, q) || holds(a.screenName, q) || holds(a.description, q)) {
                found.add(a);
            }
        }
        JSONObject result = new JSONObject();
        result.put("total", String.valueOf(found.size()));
        result.put("results", UserEndpoints.list(api, page(found, params, "per_page"), viewer));
        return result;
    }

    /* Users. */

    /** Every account, the most followed first. */
    static List<ApiServer.Account> byFollowers(ApiServer api) {
        List<ApiServer.Account> list = new ArrayList<ApiServer.Account>(api.accounts.values());
        list.sort((a, b) -> b.followers.size() - a.followers.size());
        return list;
    }

    /**
     * The hot users file: [{displayName, url, summary, profile_image_url}], the accounts with
     * followers, the most followed first; the url ends with the screen name.
     */
    static JSONArray hotUsers(ApiServer api) throws JSONException {
        JSONArray users = new JSONArray();
        for (ApiServer.Account a : byFollowers(api)) {
            if (!a.followers.isEmpty()) {
                JSONObject user = new JSONObject();
                user.put("displayName", a.name);
                user.put("url", "http://t.portal.example/" + a.screenName);
                user.put("summary", a.description);
                user.put("profile_image_url", a.profileImageUrl);
                users.put(user);
            }
        }
        return users;
    }

    /**
     * {users}: the accounts followed by those the caller follows, that the caller doesn't follow;
     * page_no (from 1) and page_size cut the list.
     */
    static JSONObject guessYouLike(ApiServer api, ApiServer.Account caller, Map<String, String> params) throws JSONException {
        List<ApiServer.Account> guessed = new ArrayList<ApiServer.Account>();
        for (ApiServer.Account followed : caller.following) {
            for (ApiServer.Account a : followed.following) {
                if (a != caller && !caller.following.contains(a) && !guessed.contains(a)) {
                    guessed.add(a);
                }
            }
        }
        int size = params.containsKey("page_size") ? Integer.parseInt(params.get("page_size")) : PER_PAGE;
        int pageNo = params.containsKey("page_no") ? Integer.parseInt(params.get("page_no")) : 1;
        int from = Math.min((pageNo - 1) * size, guessed.size());
        return new JSONObject().put("users", UserEndpoints.list(api, guessed.subList(from, Math.min(from + size, guessed.size())), caller));
    }

    /**
     * {previous, next, users}: the talents (accounts other than the caller, the most followed
     * first); the cursor counts the talents up to the end of the page asked for.
     */
    static JSONObject talents(ApiServer api, ApiServer.Account caller, Map<String, String> params) throws JSONException {
        List<ApiServer.Account> talents = new ArrayList<ApiServer.Account>(byFollowers(api));
        talents.remove(caller);
        int to = params.containsKey("cursor") ? Integer.parseInt(params.get("cursor")) : TALENTS_PER_PAGE;
        int from = Math.min(Math.max(0, to - TALENTS_PER_PAGE), talents.size());
        to = Math.min(to, talents.size());
        JSONObject page = new JSONObject();
        page.put("previous", String.valueOf(from));
        page.put("next", String.valueOf(to));
        page.put("users", UserEndpoints.list(api, talents.subList(from, to), caller));
        return page;
    }
}
