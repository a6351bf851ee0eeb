/*
 * Builds HttpRequest objects for a microblog REST API, plus a few plain requests for maps, mail
 * login, signup, statistics and a hot-user list. Most API methods fill a Hashtable of
 * OAuthParameter entries through putParam, usually leaving out empty optional values, then hand it
 * with an HTTP verb and a full URL to the shared OAuthClient, which creates the request. The map,
 * mail, signup, statistics, location and hot-user helpers skip OAuthClient: they build HttpRequest
 * objects directly, and most encode their query through buildQuery. URLs start from one of two
 * mutable base strings. baseUrl serves most calls and secureBaseUrl serves login, password change
 * and registration; setHost, setSecureHost and login switch these between two hosts, and the
 * wb.api.base system property overrides both. The class is used as a lazily created singleton, and
 * authorize hands the static token pair to OAuthClient.
 */
package com.netease.blog.service;

import com.netease.config.app.DeviceInfo;
import com.netease.http.HttpRequest;
import com.netease.util.TextUtil;
import com.netease.util.UrlCodec;
import com.netease.util.crypto.PasswordCipher;
import com.netease.util.oauth.OAuthClient;
import com.netease.util.oauth.OAuthParameter;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Instances hold only the two base URLs and the login flag, while the token pair is static, so
 * getInstance callers and any other instance share one token.
 */
public class MicroblogApi {
    /**
     * Singleton slot filled on the first getInstance call; it is package-private, so code in this
     * package can read or replace it directly.
     */
    static MicroblogApi instance;
    /**
     * Access token read by authorize at call time; being public and static, it is shared
     * process-wide and must be assigned before authorize runs.
     */
    public static String token;
    /**
     * Token secret; authorize passes it to OAuthClient with the token and also puts it at the
     * front of the signing key.
     */
    public static String tokenSecret;
    /**
     * Prefix for almost every API path through absoluteUrl and buildJsonUrl; setHost swaps it, and
     * a set wb.api.base property replaces it.
     */
    private String baseUrl;
    /**
     * Prefix for the login, password-change and registration paths through secureUrl;
     * setSecureHost swaps it, and login does so on every call.
     */
    private String secureBaseUrl;
    /**
     * Set true by authorize and false by unauthorize; no other method in this class reads or
     * writes it.
     */
    public boolean loggedIn;

    public static final int SOURCE_ID = 163;

    /**
     * Package-private, so outside callers go through getInstance. The defaults are set first so
     * that, when the property is present, the override replaces both of them.
     */
    MicroblogApi() {
        this.baseUrl = "http://api.t.portal.example";
        this.secureBaseUrl = "https://api.t.portal.example";
        this.loggedIn = false;
        this.applyBaseOverride();
    }

    // The system property wb.api.base (e.g. http://127.0.0.1:8765) points both bases at another server.
    private void applyBaseOverride() {
        final String base = System.getProperty("wb.api.base");
        // An unset or empty property leaves both bases untouched, so calling this after a host
        // switch keeps the switch.
        if (!TextUtil.isEmpty(base)) {
            this.baseUrl = base;
            this.secureBaseUrl = base;
        }
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static MicroblogApi getInstance() {
        if (MicroblogApi.instance == null) {
            MicroblogApi.instance = new MicroblogApi();
        }
        return MicroblogApi.instance;
    }

    /**
     * Plain concatenation with no separator added, so path must begin with '/'; the default base
     * followed by /users/show.json gives the user-show URL on that host.
     */
    private String absoluteUrl(final String path) {
        return this.baseUrl + path;
    }

    /**
     * Same concatenation on the secure base, used only by updatePassword, registerCheckCode and
     * login.
     */
    private String secureUrl(final String path) {
        return this.secureBaseUrl + path;
    }

    // Wraps the value (never null) as a request parameter and stores it under its name.
    private OAuthParameter putParam(final Hashtable<String, OAuthParameter> hashtable, final String name, final String value) {
        final OAuthParameter parameter = new OAuthParameter(name, value == null ? "" : value);
        // Hashtable.put replaces an earlier entry with the same name, so the last call for a name
        // wins; every caller here ignores the returned parameter.
        hashtable.put(name, parameter);
        return parameter;
    }

    // Joins the URL-encoded pairs with '&'.
    private String buildQuery(final Hashtable<String, String> hashtable) {
        final StringBuffer buffer = new StringBuffer();
        // A null or empty table yields an empty string, which makes the URL end right after the
        // '?' of its prefix.
        if (hashtable != null) {
            final Enumeration<String> keys = hashtable.keys();
            // Hashtable enumeration order is unspecified, so the order of pairs in the query need
            // not match the order of the put calls that filled the table.
            while (keys.hasMoreElements()) {
                final String key = keys.nextElement();
                final String value = hashtable.get(key);
                // '&' goes only between pairs, so the result has no leading or trailing separator;
                // two entries give key=value&key=value, each part encoded.
                if (buffer.length() > 0) {
                    buffer.append('&');
                }
                // Hashtable rejects null keys and values, so every pair reaching here is non-null;
                // a caller putting a null value fails earlier with NullPointerException.
                buffer.append(UrlCodec.encode(key)).append('=').append(UrlCodec.encode(value));
            }
        }
        return buffer.toString();
    }

    /**
     * Reads the static token pair when called, so it must run after token and tokenSecret are
     * assigned; calling it again after they change applies the new pair.
     */
    public void authorize() {
        final OAuthClient client = OAuthClient.getInstance();
        client.setToken(MicroblogApi.token, MicroblogApi.tokenSecret);
        // The signing key is the token secret, then '&', then the client secret passed through
        // TextUtil.encode, in that order.
        client.setSigningKey(MicroblogApi.tokenSecret + "&" + TextUtil.encode(client.secret));
        this.loggedIn = true;
    }

    public void unauthorize() {
        // Only the OAuthClient copy of the token is cleared; the static token and tokenSecret
        // fields keep their values.
        OAuthClient.getInstance().clearToken();
        this.loggedIn = false;
    }

    /**
     * true selects the default API host and false the alternate one; only baseUrl changes before
     * the override is re-applied.
     */
    public void setHost(final boolean useDefaultHost) {
        if (useDefaultHost) {
            this.baseUrl = "http://api.t.portal.example";
        }
        else {
            this.baseUrl = "http://api.t.vendor.example";
        }
        // Re-applying the override keeps a set wb.api.base in force after any switch; because it
        // writes both bases, it also resets secureBaseUrl to that value.
        this.applyBaseOverride();
    }

    /**
     * Same switch for secureBaseUrl; login calls it with the result of its own username suffix
     * test before building the token request.
     */
    public void setSecureHost(final boolean useDefaultHost) {
        if (useDefaultHost) {
            this.secureBaseUrl = "https://api.t.portal.example";
        }
        else {
            this.secureBaseUrl = "https://api.t.vendor.example";
        }
        this.applyBaseOverride();
    }

    /**
     * Case-sensitive suffix test on the raw string with no trimming, unlike loginUrlForEmail; a
     * null address gives false.
     */
    public boolean isCorpEmail(final String email) {
        if (email != null && email.endsWith("corp.vendor.example")) {
            return true;
        }
        return false;
    }

    // Picks the mail login page matching the domain of the address.
    private String loginUrlForEmail(final String email) {
        // Null maps to an empty prefix. buildLoginUrl puts the username into its Hashtable before
        // calling here, so a null username fails there first.
        if (email == null) {
            return "";
        }
        // Trimming and lowercasing first lets addresses with surrounding spaces or capital letters
        // match the lowercase suffixes checked below.
        final String address = email.trim().toLowerCase();
        // The VIP suffix ends with the plain portal suffix tested next, so it must be checked
        // first; swapping the two tests would send VIP addresses to PORTAL_MAIL_LOGIN_URL.
        if (address.endsWith("vip.portal.example")) {
            return PORTAL_VIP_LOGIN_URL;
        }
        if (address.endsWith("portal.example")) {
            return PORTAL_MAIL_LOGIN_URL;
        }
        // Same ordering rule: the VIP webmail suffix contains the plain webmail suffix, so it is
        // tested before it.
        if (address.endsWith("vip.webmail.example")) {
            return WEBMAIL_VIP_LOGIN_URL;
        }
        if (address.endsWith("webmail.example")) {
            return WEBMAIL_LOGIN_URL;
        }
        if (address.endsWith("freemail.example")) {
            return FREEMAIL_LOGIN_URL;
        }
        if (address.endsWith("premail.example")) {
            return PREMAIL_LOGIN_URL;
        }
        // Any domain that matches none of the six suffixes falls back to the portal mail login
        // page.
        return PORTAL_MAIL_LOGIN_URL;
    }

    /**
     * Shared builder for the list-style GET endpoints. count is sent only when positive, and each
     * id or name string only when non-empty; filter_type and trim_user are always sent. For
     * getPublicTimeline (count -1, trimUser false) the table holds only filter_type=0 and
     * trim_user=false.
     */
    private HttpRequest buildTimelineRequest(final String path, final int count, final String sinceId, final String maxId, final String userId, final String screenName, final String name, final boolean trimUser, final int filterType) {
        final Hashtable<String, OAuthParameter> hashtable = new Hashtable<String, OAuthParameter>();
        if (count > 0) {
            this.putParam(hashtable, "count", String.valueOf(count));
        }
        if (!TextUtil.isEmpty(sinceId)) {
            this.putParam(hashtable, "since_id", sinceId);
        }
        if (!TextUtil.isEmpty(maxId)) {
            this.putParam(hashtable, "max_id", maxId);
        }
        if (!TextUtil.isEmpty(userId)) {
            this.putParam(hashtable, "user_id", userId);
        }
        if (!TextUtil.isEmpty(screenName)) {
            this.putParam(hashtable, "screen_name", screenName);
        }
        if (!TextUtil.isEmpty(name)) {
            this.putParam(hashtable, "name", name);
        }
        this.putParam(hashtable, "filter_type", String.valueOf(filterType));
        this.putParam(hashtable, "trim_user", String.valueOf(trimUser));
        // The path must start with '/' for absoluteUrl to join it correctly to baseUrl.
        return OAuthClient.getInstance().createRequest("GET", this.absoluteUrl(path), hashtable);
    }

    /**
     * Appends the id and .json directly to baseUrl with no encoding: id 42 with /gentie/show/
     * gives the base followed by /gentie/show/42.json. A null id becomes the text null through
     * string concatenation.
     */
    private String buildJsonUrl(final String path, final String id) {
        return this.baseUrl + path + id + ".json";
    }

    /**
     * Paging request for friend and follower lists; both user selectors are optional, and a cursor
     * of zero or below sends no cursor field.
     */
    private HttpRequest buildCursorRequest(final String path, final String userId, final String screenName, final int cursor) {
        final Hashtable<String, OAuthParameter> hashtable = new Hashtable<String, OAuthParameter>();
        if (!TextUtil.isEmpty(userId)) {
            this.putParam(hashtable, "user_id", userId);
        }
        if (!TextUtil.isEmpty(screenName)) {
            this.putParam(hashtable, "screen_name", screenName);
        }
        if (cursor > 0) {
            this.putParam(hashtable, "cursor", String.valueOf(cursor));
        }
        return OAuthClient.getInstance().createRequest("GET", this.absoluteUrl(path), hashtable);
    }

    /**
     * Sends topicId only when non-empty; otherwise the GET carries no parameters.
     */
    private HttpRequest topicRequest(final String path, final String topicId) {
        final Hashtable<String, OAuthParameter> hashtable = new Hashtable<String, OAuthParameter>();
        if (!TextUtil.isEmpty(topicId)) {
            this.putParam(hashtable, "topicId", topicId);
        }
        return OAuthClient.getInstance().createRequest("GET", this.absoluteUrl(path), hashtable);
    }

    /**
     * q is always present, sent empty for a null or empty query; page and per_page are added only
     * when positive, so page 0 with perPage 0 sends only q.
     */
    private HttpRequest buildSearchRequest(final String path, final String query, final int page, final int perPage) {
        final Hashtable<String, OAuthParameter> hashtable = new Hashtable<String, OAuthParameter>();
        if (!TextUtil.isEmpty(query)) {
            this.putParam(hashtable, "q", query);
        }
        else {
            this.putParam(hashtable, "q", "");
        }
        if (page > 0) {
            this.putParam(hashtable, "page", String.valueOf(page));
        }
        if (perPage > 0) {
            this.putParam(hashtable, "per_page", String.valueOf(perPage));
        }
        return OAuthClient.getInstance().createRequest("GET", this.absoluteUrl(path), hashtable);
    }

    /**
     * POST carrying user_id, screen_name, both or neither; nothing here requires either one.
     * String.valueOf returns the already non-null string unchanged.
     */
    private HttpRequest postUserAction(final String path, final String userId, final String screenName) {
        final Hashtable<String, OAuthParameter> hashtable = new Hashtable<String, OAuthParameter>();
        if (!TextUtil.isEmpty(userId)) {
            this.putParam(hashtable, "user_id", String.valueOf(userId));
        }
        if (!TextUtil.isEmpty(screenName)) {
            this.putParam(hashtable, "screen_name", screenName);
        }
        return OAuthClient.getInstance().createRequest("POST", this.absoluteUrl(path), hashtable);
    }

    /**
     * POST for following or unfollowing; user_id and screen_name are each sent only when
     * non-empty.
     */
    private HttpRequest postFollow(final String path, final String userId, final String screenName, final String keyFrom) {
        final Hashtable<String, OAuthParameter> hashtable = new Hashtable<String, OAuthParameter>();
        if (!TextUtil.isEmpty(userId)) {
            this.putParam(hashtable, "user_id", userId);
        }
        if (!TextUtil.isEmpty(screenName)) {
            this.putParam(hashtable, "screen_name", screenName);
        }
        if (!TextUtil.isEmpty(screenName)) {
            this.putParam(hashtable, "method", "follow");
        }
        if (!TextUtil.isEmpty(screenName)) {
            this.putParam(hashtable, "keyfrom", keyFrom);
        }
        return OAuthClient.getInstance().createRequest("POST", this.absoluteUrl(path), hashtable);
    }

    /**
     * short_url and the width w are optional strings; with both empty the result is a GET on the
     * path with no parameters.
     */
    private HttpRequest buildShortUrlRequest(final String path, final String shortUrl, final String width) {
        final Hashtable<String, OAuthParameter> hashtable = new Hashtable<String, OAuthParameter>();
        if (!TextUtil.isEmpty(shortUrl)) {
            this.putParam(hashtable, "short_url", shortUrl);
        }
        if (!TextUtil.isEmpty(width)) {
            this.putParam(hashtable, "w", width);
        }
        return OAuthClient.getInstance().createRequest("GET", this.absoluteUrl(path), hashtable);
    }

    /**
     * Bypasses OAuthClient and both base URLs: a POST to Google's location endpoint with the
     * caller's bytes as the body under a JSON content type, so the bytes must already be JSON
     * text.
     */
    public HttpRequest googleLocationRequest(final byte[] array) {
        final HttpRequest request = new HttpRequest("http://www.google.com/loc/json", "POST");
        request.putHeader("Content-Type", "application/json");
        request.setBodyBytes(array);
        return request;
    }

    public HttpRequest getStatus(final String id) {
        // The %d in the template is a text marker handed to TextUtil.replace together with the
        // string id, not a String.format specifier; the same pattern fills every templated path in
        // this class.
        final String path = TextUtil.replace("/statuses/show/%d.json", "%d", id);
        return OAuthClient.getInstance().createRequest("GET", this.absoluteUrl(path), new Hashtable<String, OAuthParameter>());
    }

    /**
     * All four identifiers are optional and each is sent only when non-empty; the request is still
     * built when all four are missing.
     */
    public HttpRequest getUser(final String id, final String name, final String userId, final String screenName) {
        final Hashtable<String, OAuthParameter> hashtable = new Hashtable<String, OAuthParameter>();
        if (!TextUtil.isEmpty(id)) {
            this.putParam(hashtable, "id", id);
        }
        if (!TextUtil.isEmpty(name)) {
            this.putParam(hashtable, "name", name);
        }
        if (!TextUtil.isEmpty(userId)) {
            this.putParam(hashtable, "user_id", userId);
        }
        if (!TextUtil.isEmpty(screenName)) {
            this.putParam(hashtable, "screen_name", screenName);
        }
        return OAuthClient.getInstance().createRequest("GET", this.absoluteUrl("/users/show.json"), hashtable);
    }

    /**
     * Friend list through buildCursorRequest; getFollowers below differs only in the path.
     */
    public HttpRequest getFriends(final String userId, final String screenName, final int cursor) {
        return this.buildCursorRequest("/statuses/friends.json", userId, screenName, cursor);
    }

    public HttpRequest getFollowers(final String userId, final String screenName, final int cursor) {
        return this.buildCursorRequest("/statuses/followers.json", userId, screenName, cursor);
    }

    /**
     * Passes no max_id, user or name fields and filter type 0; trim_user is still sent, as false,
     * because buildTimelineRequest always adds it.
     */
    public HttpRequest getRetweetsOfMe(final int count, final String sinceId) {
        return this.buildTimelineRequest("/statuses/retweets_of_me.json", count, sinceId, null, null, null, null, false, 0);
    }

    /**
     * Unlike buildTimelineRequest, trim_user is sent only when true and no filter_type is sent;
     * count, since_id and max_id follow the usual optional rules.
     */
    public HttpRequest getRetweets(final String statusId, final int count, final String sinceId, final String maxId, final boolean trimUser) {
        final String path = TextUtil.replace("/statuses/retweets/%d.json", "%d", statusId);
        final Hashtable<String, OAuthParameter> hashtable = new Hashtable<String, OAuthParameter>();
        if (count > 0) {
            this.putParam(hashtable, "count", String.valueOf(count));
        }
        if (!TextUtil.isEmpty(sinceId)) {
            this.putParam(hashtable, "since_id", sinceId);
        }
        if (!TextUtil.isEmpty(maxId)) {
            this.putParam(hashtable, "max_id", maxId);
        }
        if (trimUser) {
            this.putParam(hashtable, "trim_user", String.valueOf(trimUser));
        }
        return OAuthClient.getInstance().createRequest("GET", this.absoluteUrl(path), hashtable);
    }

    /**
     * Same parameter rules as getRetweets, applied to the comments path of the given status id.
     */
    public HttpRequest getComments(final String statusId, final int count, final String sinceId, final String maxId, final boolean trimUser) {
        final String path = TextUtil.replace("/statuses/comments/%d.json", "%d", statusId);
        final Hashtable<String, OAuthParameter> hashtable = new Hashtable<String, OAuthParameter>();
        if (count > 0) {
            this.putParam(hashtable, "count", String.valueOf(count));
        }
        if (!TextUtil.isEmpty(sinceId)) {
            this.putParam(hashtable, "since_id", sinceId);
        }
        if (!TextUtil.isEmpty(maxId)) {
            this.putParam(hashtable, "max_id", maxId);
        }
        if (trimUser) {
            this.putParam(hashtable, "trim_user", String.valueOf(trimUser));
        }
        return OAuthClient.getInstance().createRequest("GET", this.absoluteUrl(path), hashtable);
    }

    /**
     * rss_id is sent for any value of zero or more, so 0 goes out as a real id here; only a
     * negative rssId leaves the field out.
     */
    public HttpRequest getRssTimeline(final int rssId, final String sortType, final int count, final String sinceId, final String maxId) {
        final Hashtable<String, OAuthParameter> hashtable = new Hashtable<String, OAuthParameter>();
        if (rssId >= 0) {
            this.putParam(hashtable, "rss_id", String.valueOf(rssId));
        }
        if (!TextUtil.isEmpty(sortType)) {
            this.putParam(hashtable, "sort_type", sortType);
        }
        if (count > 0) {
            this.putParam(hashtable, "count", String.valueOf(count));
        }
        if (!TextUtil.isEmpty(sinceId)) {
            this.putParam(hashtable, "since_id", sinceId);
        }
        if (!TextUtil.isEmpty(maxId)) {
            this.putParam(hashtable, "max_id", maxId);
        }
        return OAuthClient.getInstance().createRequest("GET", this.absoluteUrl("/statuses/rss_timeline.json"), hashtable);
    }

    /**
     * Every location and paging field is optional; lat and long are sent as the caller's strings,
     * with no numeric check, and count and page only when positive.
     */
    public HttpRequest getVenues(final int count, final String latitude, final String longitude, final String query, final int page) {
        final Hashtable<String, OAuthParameter> hashtable = new Hashtable<String, OAuthParameter>();
        if (!TextUtil.isEmpty(latitude)) {
            this.putParam(hashtable, "lat", String.valueOf(latitude));
        }
        if (!TextUtil.isEmpty(longitude)) {
            this.putParam(hashtable, "long", longitude);
        }
        if (!TextUtil.isEmpty(query)) {
            this.putParam(hashtable, "q", query);
        }
        if (count > 0) {
            this.putParam(hashtable, "count", String.valueOf(count));
        }
        if (page > 0) {
            this.putParam(hashtable, "page", String.valueOf(page));
        }
        return OAuthClient.getInstance().createRequest("GET", this.absoluteUrl("/location/venues.json"), hashtable);
    }

    /**
     * lat and long are tested separately, so one coordinate can be sent without the other.
     */
    public HttpRequest searchNeighbors(final String latitude, final String longitude) {
        final Hashtable<String, OAuthParameter> hashtable = new Hashtable<String, OAuthParameter>();
        if (!TextUtil.isEmpty(latitude)) {
            this.putParam(hashtable, "lat", latitude);
        }
        if (!TextUtil.isEmpty(longitude)) {
            this.putParam(hashtable, "long", longitude);
        }
        return OAuthClient.getInstance().createRequest("GET", this.absoluteUrl("/location/search_neighbors.json"), hashtable);
    }

    /**
     * Same optional coordinate pair as searchNeighbors, sent as a GET on the report path.
     */
    public HttpRequest reportLocation(final String latitude, final String longitude) {
        final Hashtable<String, OAuthParameter> hashtable = new Hashtable<String, OAuthParameter>();
        if (!TextUtil.isEmpty(latitude)) {
            this.putParam(hashtable, "lat", latitude);
        }
        if (!TextUtil.isEmpty(longitude)) {
            this.putParam(hashtable, "long", longitude);
        }
        return OAuthClient.getInstance().createRequest("GET", this.absoluteUrl("/location/report.json"), hashtable);
    }

    /**
     * Delegates with filter type 0 and no user fields; trim_user is always sent, true or false.
     */
    public HttpRequest getCommentsByMe(final int count, final String sinceId, final String maxId, final boolean trimUser) {
        return this.buildTimelineRequest("/statuses/comments_by_me.json", count, sinceId, maxId, null, null, null, trimUser, 0);
    }

    /**
     * The venue id goes out as vid and may be combined with the coordinates; none of the six
     * fields is required.
     */
    public HttpRequest getLocationTimeline(final int count, final String sinceId, final String maxId, final String latitude, final String longitude, final String venueId) {
        final Hashtable<String, OAuthParameter> hashtable = new Hashtable<String, OAuthParameter>();
        if (count > 0) {
            this.putParam(hashtable, "count", String.valueOf(count));
        }
        if (!TextUtil.isEmpty(sinceId)) {
            this.putParam(hashtable, "since_id", sinceId);
        }
        if (!TextUtil.isEmpty(maxId)) {
            this.putParam(hashtable, "max_id", maxId);
        }
        if (!TextUtil.isEmpty(venueId)) {
            this.putParam(hashtable, "vid", venueId);
        }
        if (!TextUtil.isEmpty(latitude)) {
            this.putParam(hashtable, "lat", latitude);
        }
        if (!TextUtil.isEmpty(longitude)) {
            this.putParam(hashtable, "long", longitude);
        }
        return OAuthClient.getInstance().createRequest("GET", this.absoluteUrl("/statuses/location_timeline.json"), hashtable);
    }

    /**
     * Same shape as getCommentsByMe, on the comments-to-me path.
     */
    public HttpRequest getCommentsToMe(final int count, final String sinceId, final String maxId, final boolean trimUser) {
        return this.buildTimelineRequest("/statuses/comments_to_me.json", count, sinceId, maxId, null, null, null, trimUser, 0);
    }

    /**
     * Same shape again, on the mentions path.
     */
    public HttpRequest getMentions(final int count, final String sinceId, final String maxId, final boolean trimUser) {
        return this.buildTimelineRequest("/statuses/mentions.json", count, sinceId, maxId, null, null, null, trimUser, 0);
    }

    /**
     * The group id is sent under the name id; filter_type is always sent, even when zero, while
     * the other fields are optional.
     */
    public HttpRequest getGroupTimeline(final String groupId, final int count, final String sinceId, final String maxId, final int filterType) {
        final Hashtable<String, OAuthParameter> hashtable = new Hashtable<String, OAuthParameter>();
        if (!TextUtil.isEmpty(groupId)) {
            this.putParam(hashtable, "id", groupId);
        }
        if (count > 0) {
            this.putParam(hashtable, "count", String.valueOf(count));
        }
        if (!TextUtil.isEmpty(sinceId)) {
            this.putParam(hashtable, "since_id", sinceId);
        }
        if (!TextUtil.isEmpty(maxId)) {
            this.putParam(hashtable, "max_id", maxId);
        }
        this.putParam(hashtable, "filter_type", String.valueOf(filterType));
        return OAuthClient.getInstance().createRequest("GET", this.absoluteUrl("/statuses/group_timeline.json"), hashtable);
    }

    /**
     * The only buildTimelineRequest wrapper here that passes a caller-chosen filter type; the
     * others pass 0.
     */
    public HttpRequest getHomeTimeline(final int count, final String sinceId, final String maxId, final boolean trimUser, final int filterType) {
        return this.buildTimelineRequest("/statuses/home_timeline.json", count, sinceId, maxId, null, null, null, trimUser, filterType);
    }

    /**
     * The status id fills the marker in the middle of the path rather than at the end; count is
     * sent only when positive.
     */
    public HttpRequest getRetweetedBy(final String statusId, final int count) {
        final String path = TextUtil.replace("/statuses/%d/retweeted_by.json", "%d", statusId);
        final Hashtable<String, OAuthParameter> hashtable = new Hashtable<String, OAuthParameter>();
        if (count > 0) {
            this.putParam(hashtable, "count", String.valueOf(count));
        }
        return OAuthClient.getInstance().createRequest("GET", this.absoluteUrl(path), hashtable);
    }

    /**
     * Passes all three user selectors through; when all are empty the request carries no user
     * field at all.
     */
    public HttpRequest getUserTimeline(final String userId, final String screenName, final String name, final int count, final String sinceId, final String maxId, final boolean trimUser) {
        return this.buildTimelineRequest("/statuses/user_timeline.json", count, sinceId, maxId, userId, screenName, name, trimUser, 0);
    }

    /**
     * count -1 keeps the count field out, and no ids or user selectors are passed.
     */
    public HttpRequest getPublicTimeline(final boolean trimUser) {
        return this.buildTimelineRequest("/statuses/public_timeline.json", -1, null, null, null, null, null, trimUser, 0);
    }

    /**
     * Same arguments as getUserTimeline, sent to the column timeline path.
     */
    public HttpRequest getColumnTimeline(final String userId, final String screenName, final String name, final int count, final String sinceId, final String maxId, final boolean trimUser) {
        return this.buildTimelineRequest("/statuses/user_column_timeline.json", count, sinceId, maxId, userId, screenName, name, trimUser, 0);
    }

    /**
     * The id fills the path marker; count is sent only when positive and since_id only when
     * non-empty.
     */
    public HttpRequest getFavorites(final String id, final int count, final String sinceId) {
        final String path = TextUtil.replace("/favorites/%d.json", "%d", id);
        final Hashtable<String, OAuthParameter> hashtable = new Hashtable<String, OAuthParameter>();
        if (count > 0) {
            this.putParam(hashtable, "count", String.valueOf(count));
        }
        if (!TextUtil.isEmpty(sinceId)) {
            this.putParam(hashtable, "since_id", sinceId);
        }
        return OAuthClient.getInstance().createRequest("GET", this.absoluteUrl(path), hashtable);
    }

    /**
     * The column owner may be named by name, screen name or user id; each is optional.
     */
    public HttpRequest getColumnInfo(final String name, final String screenName, final String userId) {
        final Hashtable<String, OAuthParameter> hashtable = new Hashtable<String, OAuthParameter>();
        if (!TextUtil.isEmpty(name)) {
            this.putParam(hashtable, "name", name);
        }
        if (!TextUtil.isEmpty(screenName)) {
            this.putParam(hashtable, "screen_name", screenName);
        }
        if (!TextUtil.isEmpty(userId)) {
            this.putParam(hashtable, "user_id", userId);
        }
        return OAuthClient.getInstance().createRequest("GET", this.absoluteUrl("/column/info.json"), hashtable);
    }

    /**
     * The three direct-message list calls differ only in path; since_id and count are optional in
     * each.
     */
    public HttpRequest getDirectMessages(final String sinceId, final int count) {
        final Hashtable<String, OAuthParameter> hashtable = new Hashtable<String, OAuthParameter>();
        if (!TextUtil.isEmpty(sinceId)) {
            this.putParam(hashtable, "since_id", sinceId);
        }
        if (count > 0) {
            this.putParam(hashtable, "count", String.valueOf(count));
        }
        return OAuthClient.getInstance().createRequest("GET", this.absoluteUrl("/direct_messages.json"), hashtable);
    }

    public HttpRequest getSentMessages(final String sinceId, final int count) {
        final Hashtable<String, OAuthParameter> hashtable = new Hashtable<String, OAuthParameter>();
        if (!TextUtil.isEmpty(sinceId)) {
            this.putParam(hashtable, "since_id", sinceId);
        }
        if (count > 0) {
            this.putParam(hashtable, "count", String.valueOf(count));
        }
        return OAuthClient.getInstance().createRequest("GET", this.absoluteUrl("/direct_messages/sent.json"), hashtable);
    }

    public HttpRequest getGroupedMessages(final String sinceId, final int count) {
        final Hashtable<String, OAuthParameter> hashtable = new Hashtable<String, OAuthParameter>();
        if (!TextUtil.isEmpty(sinceId)) {
            this.putParam(hashtable, "since_id", sinceId);
        }
        if (count > 0) {
            this.putParam(hashtable, "count", String.valueOf(count));
        }
        return OAuthClient.getInstance().createRequest("GET", this.absoluteUrl("/direct_messages/grouped.json"), hashtable);
    }

    /**
     * Adds the other party's user_id, screen_name or name to the optional since_id and count
     * fields.
     */
    public HttpRequest getDirectMessageSession(final String sinceId, final int count, final String userId, final String screenName, final String name) {
        final Hashtable<String, OAuthParameter> hashtable = new Hashtable<String, OAuthParameter>();
        if (!TextUtil.isEmpty(sinceId)) {
            this.putParam(hashtable, "since_id", sinceId);
        }
        if (count > 0) {
            this.putParam(hashtable, "count", String.valueOf(count));
        }
        if (!TextUtil.isEmpty(userId)) {
            this.putParam(hashtable, "user_id", userId);
        }
        if (!TextUtil.isEmpty(screenName)) {
            this.putParam(hashtable, "screen_name", screenName);
        }
        if (!TextUtil.isEmpty(name)) {
            this.putParam(hashtable, "name", name);
        }
        return OAuthClient.getInstance().createRequest("GET", this.absoluteUrl("/direct_messages/session.json"), hashtable);
    }

    /**
     * Multipart POST through createUploadRequest with a null parameter table, the file argument
     * and the bytes; the request's part parameter name is then set to pic.
     */
    public HttpRequest uploadStatusPicture(final String file, final byte[] array) {
        final HttpRequest request = OAuthClient.getInstance().createUploadRequest("POST", this.absoluteUrl("/statuses/upload.json"), null, file, array);
        request.setPartParameter("name", "pic");
        return request;
    }

    /**
     * Same upload with a null byte array, so only the file argument is passed on.
     */
    public HttpRequest uploadPicture(final String file) {
        return this.uploadStatusPicture(file, null);
    }

    /**
     * Same upload shape as uploadStatusPicture, but the part parameter name is image and the path
     * is the profile-image one.
     */
    public HttpRequest updateProfileImage(final String file, final byte[] array) {
        final HttpRequest request = OAuthClient.getInstance().createUploadRequest("POST", this.absoluteUrl("/account/update_profile_image.json"), null, file, array);
        request.setPartParameter("name", "image");
        return request;
    }

    /**
     * nick_name, province and city need a non-empty value, while real_name and description are
     * sent whenever non-null, so an empty string for either still goes out.
     */
    public HttpRequest updateProfile(final String nickName, final String realName, final String description, final String province, final String city) {
        final Hashtable<String, OAuthParameter> hashtable = new Hashtable<String, OAuthParameter>();
        if (!TextUtil.isEmpty(nickName)) {
            this.putParam(hashtable, "nick_name", nickName);
        }
        if (realName != null) {
            this.putParam(hashtable, "real_name", realName);
        }
        if (description != null) {
            this.putParam(hashtable, "description", description);
        }
        if (!TextUtil.isEmpty(province)) {
            this.putParam(hashtable, "province", province);
        }
        if (!TextUtil.isEmpty(city)) {
            this.putParam(hashtable, "city", city);
        }
        return OAuthClient.getInstance().createRequest("POST", this.absoluteUrl("/account/update_profile.json"), hashtable);
    }

    /**
     * Goes to the secure base; each password is left out when empty, and the request is built even
     * if both are.
     */
    public HttpRequest updatePassword(final String oldPassword, final String newPassword) {
        final Hashtable<String, OAuthParameter> hashtable = new Hashtable<String, OAuthParameter>();
        if (!TextUtil.isEmpty(oldPassword)) {
            this.putParam(hashtable, "old_password", oldPassword);
        }
        if (!TextUtil.isEmpty(newPassword)) {
            this.putParam(hashtable, "new_password", newPassword);
        }
        return OAuthClient.getInstance().createRequest("POST", this.secureUrl("/account/update_password.json"), hashtable);
    }

    /**
     * email, password and nick_name are always present and sent empty when missing; the other five
     * fields appear only when non-empty. Uses the secure base.
     */
    public HttpRequest registerCheckCode(final String email, final String password, final String nickName, final String realName, final String mobile, final String idNumber, final String imageId, final String checkCode) {
        final Hashtable<String, OAuthParameter> hashtable = new Hashtable<String, OAuthParameter>();
        if (!TextUtil.isEmpty(email)) {
            this.putParam(hashtable, "email", email);
        }
        else {
            this.putParam(hashtable, "email", "");
        }
        if (!TextUtil.isEmpty(password)) {
            this.putParam(hashtable, "password", password);
        }
        else {
            this.putParam(hashtable, "password", "");
        }
        if (!TextUtil.isEmpty(nickName)) {
            this.putParam(hashtable, "nick_name", nickName);
        }
        else {
            this.putParam(hashtable, "nick_name", "");
        }
        if (!TextUtil.isEmpty(realName)) {
            this.putParam(hashtable, "real_name", realName);
        }
        if (!TextUtil.isEmpty(mobile)) {
            this.putParam(hashtable, "mobile", mobile);
        }
        if (!TextUtil.isEmpty(idNumber)) {
            this.putParam(hashtable, "id_num", idNumber);
        }
        if (!TextUtil.isEmpty(imageId)) {
            this.putParam(hashtable, "img_id", imageId);
        }
        if (!TextUtil.isEmpty(checkCode)) {
            this.putParam(hashtable, "check_code", checkCode);
        }
        return OAuthClient.getInstance().createRequest("POST", this.secureUrl("/account/register_check_code.json"), hashtable);
    }

    public HttpRequest updateStatus(final String status, final String inReplyToStatusId, final String ignored, final String latitude, final String longitude, final String venueId, final boolean dispatchToFollowers) {
        final Hashtable<String, OAuthParameter> hashtable = new Hashtable<String, OAuthParameter>();
        // status is sent unconditionally, and putParam turns a null status into an empty value.
        this.putParam(hashtable, "status", status);
        if (!TextUtil.isEmpty(latitude)) {
            this.putParam(hashtable, "lat", latitude);
        }
        if (!TextUtil.isEmpty(longitude)) {
            this.putParam(hashtable, "long", longitude);
        }
        if (!TextUtil.isEmpty(venueId)) {
            this.putParam(hashtable, "vid", venueId);
        }
        // dispatch_to_followers=0 is added only for a reply whose dispatchToFollowers is false; a
        // reply with true, or a non-reply, sends no such field.
        if (!TextUtil.isEmpty(inReplyToStatusId)) {
            this.putParam(hashtable, "in_reply_to_status_id", inReplyToStatusId);
            if (!dispatchToFollowers) {
                this.putParam(hashtable, "dispatch_to_followers", String.valueOf(0));
            }
        }
        return OAuthClient.getInstance().createRequest("POST", this.absoluteUrl("/statuses/update.json"), hashtable);
    }

    /**
     * Same rules as updateStatus, plus optional method and keyfrom fields sent only when
     * non-empty.
     */
    public HttpRequest updateStatusDetailed(final String status, final String inReplyToStatusId, final String ignored, final String latitude, final String longitude, final String venueId, final boolean dispatchToFollowers, final String method, final String keyFrom) {
        final Hashtable<String, OAuthParameter> hashtable = new Hashtable<String, OAuthParameter>();
        this.putParam(hashtable, "status", status);
        if (!TextUtil.isEmpty(latitude)) {
            this.putParam(hashtable, "lat", latitude);
        }
        if (!TextUtil.isEmpty(longitude)) {
            this.putParam(hashtable, "long", longitude);
        }
        if (!TextUtil.isEmpty(venueId)) {
            this.putParam(hashtable, "vid", venueId);
        }
        if (!TextUtil.isEmpty(method)) {
            this.putParam(hashtable, "method", method);
        }
        if (!TextUtil.isEmpty(keyFrom)) {
            this.putParam(hashtable, "keyfrom", keyFrom);
        }
        if (!TextUtil.isEmpty(inReplyToStatusId)) {
            this.putParam(hashtable, "in_reply_to_status_id", inReplyToStatusId);
            if (!dispatchToFollowers) {
                this.putParam(hashtable, "dispatch_to_followers", String.valueOf(0));
            }
        }
        return OAuthClient.getInstance().createRequest("POST", this.absoluteUrl("/statuses/update.json"), hashtable);
    }

    /**
     * POST with an empty table; the status id travels only in the path.
     */
    public HttpRequest destroyStatus(final String statusId) {
        final String path = TextUtil.replace("/statuses/destroy/%d.json", "%d", statusId);
        return OAuthClient.getInstance().createRequest("POST", this.absoluteUrl(path), new Hashtable<String, OAuthParameter>());
    }

    /**
     * Recipient user and message text are each sent only when non-empty.
     */
    public HttpRequest sendDirectMessage(final String user, final String text) {
        final Hashtable<String, OAuthParameter> hashtable = new Hashtable<String, OAuthParameter>();
        if (!TextUtil.isEmpty(user)) {
            this.putParam(hashtable, "user", user);
        }
        if (!TextUtil.isEmpty(text)) {
            this.putParam(hashtable, "text", text);
        }
        return OAuthClient.getInstance().createRequest("POST", this.absoluteUrl("/direct_messages/new.json"), hashtable);
    }

    /**
     * These id-only POSTs pass null instead of a table; the id travels in the path.
     */
    public HttpRequest destroyDirectMessage(final String id) {
        final String path = TextUtil.replace("/direct_messages/destroy/%d.json", "%d", id);
        return OAuthClient.getInstance().createRequest("POST", this.absoluteUrl(path), null);
    }

    /**
     * Same null-table POST, deleting a direct-message session by id.
     */
    public HttpRequest destroySession(final String id) {
        final String path = TextUtil.replace("/direct_messages/session/delete/%d.json", "%d", id);
        return OAuthClient.getInstance().createRequest("POST", this.absoluteUrl(path), null);
    }

    /**
     * Same null-table POST on the favorite-create path.
     */
    public HttpRequest createFavorite(final String id) {
        final String path = TextUtil.replace("/favorites/create/%d.json", "%d", id);
        return OAuthClient.getInstance().createRequest("POST", this.absoluteUrl(path), null);
    }

    public HttpRequest destroyFavorite(final String id) {
        final String path = TextUtil.replace("/favorites/destroy/%d.json", "%d", id);
        return OAuthClient.getInstance().createRequest("POST", this.absoluteUrl(path), null);
    }

    /**
     * Delegates to postUserAction with the block-create path; destroyBlock below uses the
     * block-destroy path.
     */
    public HttpRequest createBlock(final String userId, final String screenName) {
        return this.postUserAction("/blocks/create.json?", userId, screenName);
    }

    public HttpRequest destroyBlock(final String userId, final String screenName) {
        return this.postUserAction("/blocks/destroy.json?", userId, screenName);
    }

    /**
     * Same optional user selectors as postUserAction, but as a GET on the block-exists path.
     */
    public HttpRequest checkBlockExists(final String userId, final String screenName) {
        final Hashtable<String, OAuthParameter> hashtable = new Hashtable<String, OAuthParameter>();
        if (!TextUtil.isEmpty(userId)) {
            this.putParam(hashtable, "user_id", String.valueOf(userId));
        }
        if (!TextUtil.isEmpty(screenName)) {
            this.putParam(hashtable, "screen_name", screenName);
        }
        return OAuthClient.getInstance().createRequest("GET", this.absoluteUrl("/blocks/exists.json"), hashtable);
    }

    /**
     * Both blocking-list calls pass null instead of a table.
     */
    public HttpRequest getBlockingUsers() {
        return OAuthClient.getInstance().createRequest("GET", this.absoluteUrl("/blocks/blocking.json"), null);
    }

    public HttpRequest getBlockingIds() {
        return OAuthClient.getInstance().createRequest("GET", this.absoluteUrl("/blocks/blocking/ids.json"), null);
    }

    /**
     * page_no and page_size are sent only when positive.
     */
    public HttpRequest getSuggestions(final int pageNo, final int pageSize) {
        final Hashtable<String, OAuthParameter> hashtable = new Hashtable<String, OAuthParameter>();
        if (pageNo > 0) {
            this.putParam(hashtable, "page_no", String.valueOf(pageNo));
        }
        if (pageSize > 0) {
            this.putParam(hashtable, "page_size", String.valueOf(pageSize));
        }
        return OAuthClient.getInstance().createRequest("GET", this.absoluteUrl("/users/suggestions.json"), hashtable);
    }

    /**
     * Reply-at list through buildTimelineRequest with filter type 0.
     */
    public HttpRequest getRepliesAt(final int count, final String sinceId, final String maxId, final boolean trimUser) {
        return this.buildTimelineRequest("/statuses/replyat.json", count, sinceId, maxId, null, null, null, trimUser, 0);
    }

    /**
     * count is always sent, including zero or negative values, unlike the other list calls that
     * drop non-positive counts; status_id, leaf_status_id and since_id are optional.
     */
    public HttpRequest getReplyFloor(final String statusId, final String leafStatusId, final int count, final String sinceId) {
        final Hashtable<String, OAuthParameter> hashtable = new Hashtable<String, OAuthParameter>();
        if (!TextUtil.isEmpty(statusId)) {
            this.putParam(hashtable, "status_id", statusId);
        }
        if (!TextUtil.isEmpty(leafStatusId)) {
            this.putParam(hashtable, "leaf_status_id", leafStatusId);
        }
        this.putParam(hashtable, "count", String.valueOf(count));
        if (!TextUtil.isEmpty(sinceId)) {
            this.putParam(hashtable, "since_id", sinceId);
        }
        return OAuthClient.getInstance().createRequest("GET", this.absoluteUrl("/statuses/reply_floor.json"), hashtable);
    }

    /**
     * since_time is passed as the caller's string when non-empty.
     */
    public HttpRequest getReplyBuilding(final String statusId, final String sinceTime) {
        final Hashtable<String, OAuthParameter> hashtable = new Hashtable<String, OAuthParameter>();
        if (!TextUtil.isEmpty(statusId)) {
            this.putParam(hashtable, "status_id", statusId);
        }
        if (!TextUtil.isEmpty(sinceTime)) {
            this.putParam(hashtable, "since_time", sinceTime);
        }
        return OAuthClient.getInstance().createRequest("GET", this.absoluteUrl("/statuses/reply_building.json"), hashtable);
    }

    /**
     * A negative offset is clamped to 0 (offset -5 sends offset=0); size is sent unchanged, even
     * when zero or negative. The id reaches the path through buildJsonUrl.
     */
    public HttpRequest getGentieFloor(final String id, final int offset, final int size) {
        final Hashtable<String, OAuthParameter> hashtable = new Hashtable<String, OAuthParameter>();
        this.putParam(hashtable, "offset", String.valueOf((offset < 0) ? 0 : offset));
        this.putParam(hashtable, "size", String.valueOf(size));
        return OAuthClient.getInstance().createRequest("GET", this.buildJsonUrl("/gentie/floor/", id), hashtable);
    }

    public HttpRequest getGentie(final String id) {
        // Empty table and id in the path, again through buildJsonUrl.
        return OAuthClient.getInstance().createRequest("GET", this.buildJsonUrl("/gentie/show/", id), new Hashtable<String, OAuthParameter>());
    }

    /**
     * isRetweet is always sent as 1 or 0; text, and the method and keyfrom pair that go with it,
     * appear only when text is non-empty.
     */
    public HttpRequest updateGentie(final String id, final String text, final boolean retweet) {
        final Hashtable<String, OAuthParameter> hashtable = new Hashtable<String, OAuthParameter>();
        if (!TextUtil.isEmpty(text)) {
            this.putParam(hashtable, "text", text);
        }
        if (retweet) {
            this.putParam(hashtable, "isRetweet", "1");
        }
        else {
            this.putParam(hashtable, "isRetweet", "0");
        }
        if (!TextUtil.isEmpty(text)) {
            this.putParam(hashtable, "method", "affixReply");
        }
        if (!TextUtil.isEmpty(text)) {
            this.putParam(hashtable, "keyfrom", "android");
        }
        return OAuthClient.getInstance().createRequest("POST", this.buildJsonUrl("/gentie/update/", id), hashtable);
    }

    /**
     * General search through buildSearchRequest; searchUsers below differs only in path.
     */
    public HttpRequest search(final String query, final int page, final int perPage) {
        return this.buildSearchRequest("/search.json", query, page, perPage);
    }

    public HttpRequest searchUsers(final String query, final int page, final int perPage) {
        return this.buildSearchRequest("/1/users/search.json", query, page, perPage);
    }

    /**
     * Like buildSearchRequest on the statuses search path, but trim_user is always added as true
     * or false.
     */
    public HttpRequest searchStatuses(final String query, final int page, final int perPage, final boolean trimUser) {
        final Hashtable<String, OAuthParameter> hashtable = new Hashtable<String, OAuthParameter>();
        if (!TextUtil.isEmpty(query)) {
            this.putParam(hashtable, "q", query);
        }
        else {
            this.putParam(hashtable, "q", "");
        }
        if (page > 0) {
            this.putParam(hashtable, "page", String.valueOf(page));
            System.out.println("location-page" + page);
        }
        if (perPage > 0) {
            this.putParam(hashtable, "per_page", String.valueOf(perPage));
            System.out.println("location-perPage" + perPage);
        }
        this.putParam(hashtable, "trim_user", String.valueOf(trimUser));
        return OAuthClient.getInstance().createRequest("GET", this.absoluteUrl("/1/statuses/search.json"), hashtable);
    }

    /**
     * Each true flag adds a field set to 1, and a false flag leaves it out rather than sending 0.
     * direct adds method=directRT with keyfrom=android, and a non-empty status is sent as the
     * retweet text.
     */
    public HttpRequest retweetStatus(final String statusId, final String status, final boolean comment, final boolean commentToRoot, final boolean direct) {
        final String path = TextUtil.replace("/statuses/retweet/%d.json", "%d", statusId);
        final Hashtable<String, OAuthParameter> hashtable = new Hashtable<String, OAuthParameter>();
        if (!TextUtil.isEmpty(status)) {
            this.putParam(hashtable, "status", status);
        }
        if (comment) {
            this.putParam(hashtable, "is_comment", "1");
        }
        if (commentToRoot) {
            this.putParam(hashtable, "is_comment_to_root", "1");
        }
        if (direct) {
            this.putParam(hashtable, "method", "directRT");
            this.putParam(hashtable, "keyfrom", "android");
        }
        return OAuthClient.getInstance().createRequest("POST", this.absoluteUrl(path), hashtable);
    }

    /**
     * The status id goes in the body as id rather than in the path; the three flags follow the
     * same send-only-when-true rule as retweetStatus.
     */
    public HttpRequest reply(final String statusId, final String status, final boolean retweet, final boolean commentToRoot, final boolean appendContext) {
        final Hashtable<String, OAuthParameter> hashtable = new Hashtable<String, OAuthParameter>();
        if (!TextUtil.isEmpty(statusId)) {
            this.putParam(hashtable, "id", statusId);
        }
        if (!TextUtil.isEmpty(status)) {
            this.putParam(hashtable, "status", status);
        }
        if (retweet) {
            this.putParam(hashtable, "is_retweet", "1");
        }
        if (commentToRoot) {
            this.putParam(hashtable, "is_comment_to_root", "1");
        }
        if (appendContext) {
            this.putParam(hashtable, "is_retweet_append_context", "1");
        }
        return OAuthClient.getInstance().createRequest("POST", this.absoluteUrl("/statuses/reply.json"), hashtable);
    }

    /**
     * show_img always goes out as true or false; cursor and count only when positive, matchkey and
     * the user selectors only when non-empty.
     */
    public HttpRequest getFollowerNames(final String userId, final String screenName, final int cursor, final int count, final boolean showImage, final String matchKey) {
        final Hashtable<String, OAuthParameter> hashtable = new Hashtable<String, OAuthParameter>();
        if (!TextUtil.isEmpty(userId)) {
            this.putParam(hashtable, "user_id", userId);
        }
        if (!TextUtil.isEmpty(screenName)) {
            this.putParam(hashtable, "screen_name", screenName);
        }
        if (cursor > 0) {
            this.putParam(hashtable, "cursor", String.valueOf(cursor));
        }
        if (!TextUtil.isEmpty(matchKey)) {
            this.putParam(hashtable, "matchkey", matchKey);
        }
        if (count > 0) {
            this.putParam(hashtable, "count", String.valueOf(count));
        }
        this.putParam(hashtable, "show_img", String.valueOf(showImage));
        return OAuthClient.getInstance().createRequest("GET", this.absoluteUrl("/statuses/followers/names.json"), hashtable);
    }

    /**
     * Null table; the request has no parameters.
     */
    public HttpRequest getFriendNames() {
        return OAuthClient.getInstance().createRequest("GET", this.absoluteUrl("/friends/names.json"), null);
    }

    /**
     * cursor is sent only when positive, and trim_user only when true.
     */
    public HttpRequest getSuggestionsIFollow(final int cursor, final boolean trimUser) {
        final Hashtable<String, OAuthParameter> hashtable = new Hashtable<String, OAuthParameter>();
        if (cursor > 0) {
            this.putParam(hashtable, "cursor", String.valueOf(cursor));
        }
        if (trimUser) {
            this.putParam(hashtable, "trim_user", String.valueOf(trimUser));
        }
        return OAuthClient.getInstance().createRequest("GET", this.absoluteUrl("/users/suggestions_i_followers.json"), hashtable);
    }

    /**
     * Returns null when nickName is null, so callers must check the result; an empty nickName
     * still reaches the request.
     */
    public HttpRequest activateAccount(final String nickName, final String realName, final String mobile, final String dNum) {
        HttpRequest request = null;
        final Hashtable<String, OAuthParameter> hashtable = new Hashtable<String, OAuthParameter>();
        if (nickName == null) {
            request = null;
        }
        else {
            this.putParam(hashtable, "nick_name", nickName);
            if (!TextUtil.isEmpty(realName)) {
                this.putParam(hashtable, "real_name", realName);
            }
            if (!TextUtil.isEmpty(mobile)) {
                this.putParam(hashtable, "mobile", mobile);
            }
            if (!TextUtil.isEmpty(dNum)) {
                this.putParam(hashtable, "d_num", dNum);
            }
            request = OAuthClient.getInstance().createRequest("POST", this.absoluteUrl("/account/activate.json"), hashtable);
        }
        return request;
    }

    public HttpRequest getGroups() {
        return OAuthClient.getInstance().createRequest("GET", this.absoluteUrl("/users/groups.json"), null);
    }

    public HttpRequest modifyUserGroups(final String userId, final Vector vector) {
        final Hashtable<String, OAuthParameter> hashtable = new Hashtable<String, OAuthParameter>();
        final StringBuffer sb = new StringBuffer();
        if (!TextUtil.isEmpty(userId)) {
            this.putParam(hashtable, "user_id", userId);
        }
        // A null vector throws NullPointerException here, and each element is cast to String, so a
        // non-String element throws ClassCastException.
        for (int i = 0; i < vector.size(); ++i) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append((String) vector.elementAt(i));
        }
        // group_ids is always sent: elements 3 and 7 give 3,7, and an empty vector gives an empty
        // value.
        this.putParam(hashtable, "group_ids", sb.toString());
        return OAuthClient.getInstance().createRequest("POST", this.absoluteUrl("/users/modify_user_groups.json"), hashtable);
    }

    /**
     * Null table; the request has no parameters.
     */
    public HttpRequest verifyCredentials() {
        return OAuthClient.getInstance().createRequest("GET", this.absoluteUrl("/account/verify_credentials.json"), null);
    }

    /**
     * Built without OAuthClient, with every value encoded by buildQuery. Width 320 and height 240
     * give size=320x240 before encoding, markers holds size:mid| then lat,long, and sensor is the
     * text true.
     */
    public HttpRequest buildStaticMapUrl(final int zoom, final int width, final int height, final String latitude, final String longitude) {
        final Hashtable<String, String> hashtable = new Hashtable<String, String>();
        hashtable.put("zoom", String.valueOf(zoom));
        hashtable.put("sensor", String.valueOf(true));
        hashtable.put("size", width + "x" + height);
        hashtable.put("markers", "size:mid|" + latitude + "," + longitude);
        return new HttpRequest("http://maps.google.com/maps/api/staticmap?" + this.buildQuery(hashtable));
    }

    /**
     * latlng joins the two strings with a comma, so a null coordinate becomes the text null;
     * language is fixed and sensor is the text true.
     */
    public HttpRequest geocodeRequest(final String latitude, final String longitude) {
        final Hashtable<String, String> hashtable = new Hashtable<String, String>();
        hashtable.put("latlng", latitude + "," + longitude);
        hashtable.put("sensor", String.valueOf(true));
        hashtable.put("language", "zh-CN");
        return new HttpRequest("http://maps.google.com/maps/api/geocode/json?" + this.buildQuery(hashtable));
    }

    /**
     * page and per_page are sent only when positive.
     */
    public HttpRequest getTweetRank(final int page, final int perPage) {
        final Hashtable<String, OAuthParameter> hashtable = new Hashtable<String, OAuthParameter>();
        if (page > 0) {
            this.putParam(hashtable, "page", String.valueOf(page));
        }
        if (perPage > 0) {
            this.putParam(hashtable, "per_page", String.valueOf(perPage));
        }
        return OAuthClient.getInstance().createRequest("GET", this.absoluteUrl("/column/tweetRank.json"), hashtable);
    }

    /**
     * last_visit_time_millis carries the caller's string unchanged; type is optional and size is
     * sent only when positive.
     */
    public HttpRequest getTopRetweets(final String type, final String lastVisitTime, final int size) {
        final Hashtable<String, OAuthParameter> hashtable = new Hashtable<String, OAuthParameter>();
        if (!TextUtil.isEmpty(type)) {
            this.putParam(hashtable, "type", type);
        }
        if (!TextUtil.isEmpty(lastVisitTime)) {
            this.putParam(hashtable, "last_visit_time_millis", lastVisitTime);
        }
        if (size > 0) {
            this.putParam(hashtable, "size", String.valueOf(size));
        }
        return OAuthClient.getInstance().createRequest("GET", this.absoluteUrl("/statuses/topRetweets.json"), hashtable);
    }

    /**
     * Only the optional last_visit_time_millis field is sent.
     */
    public HttpRequest getBangDanRetweets(final String value) {
        final Hashtable<String, OAuthParameter> hashtable = new Hashtable<String, OAuthParameter>();
        if (!TextUtil.isEmpty(value)) {
            this.putParam(hashtable, "last_visit_time_millis", value);
        }
        return OAuthClient.getInstance().createRequest("GET", this.absoluteUrl("/statuses/bangDanRetweets.json"), hashtable);
    }

    /**
     * Same last-visit field plus size, which is sent only when positive.
     */
    public HttpRequest getTopFollowRetweets(final String value, final int size) {
        final Hashtable<String, OAuthParameter> hashtable = new Hashtable<String, OAuthParameter>();
        if (!TextUtil.isEmpty(value)) {
            this.putParam(hashtable, "last_visit_time_millis", value);
        }
        if (size > 0) {
            this.putParam(hashtable, "size", String.valueOf(size));
        }
        return OAuthClient.getInstance().createRequest("GET", this.absoluteUrl("/statuses/topFollowRetweets.json"), hashtable);
    }

    /**
     * Same path as getRecommendedTrends, plus the optional last-visit field.
     */
    public HttpRequest getRecommendedTrendsSince(final String value) {
        final Hashtable<String, OAuthParameter> hashtable = new Hashtable<String, OAuthParameter>();
        if (!TextUtil.isEmpty(value)) {
            this.putParam(hashtable, "last_visit_time_millis", value);
        }
        return OAuthClient.getInstance().createRequest("GET", this.absoluteUrl("/trends/recommended.json"), hashtable);
    }

    /**
     * Same path as getRecommendedTrendsSince, with null instead of a table.
     */
    public HttpRequest getRecommendedTrends() {
        return OAuthClient.getInstance().createRequest("GET", this.absoluteUrl("/trends/recommended.json"), null);
    }

    public HttpRequest getRecommendTags() {
        return OAuthClient.getInstance().createRequest("GET", this.absoluteUrl("/trends/recommend_tags.json"), null);
    }

    /**
     * Follow and unfollow both go through postFollow, differing only in path.
     */
    public HttpRequest createFriendship(final String userId, final String screenName, final String keyFrom) {
        return this.postFollow("/friendships/create.json?", userId, screenName, keyFrom);
    }

    public HttpRequest destroyFriendship(final String userId, final String screenName, final String keyFrom) {
        return this.postFollow("/friendships/destroy.json?", userId, screenName, keyFrom);
    }

    /**
     * Source and target may each be named by id or by screen name; all four fields are optional.
     */
    public HttpRequest getFriendship(final String sourceId, final String sourceScreenName, final String targetId, final String targetScreenName) {
        final Hashtable<String, OAuthParameter> hashtable = new Hashtable<String, OAuthParameter>();
        if (!TextUtil.isEmpty(sourceId)) {
            this.putParam(hashtable, "source_id", sourceId);
        }
        if (!TextUtil.isEmpty(sourceScreenName)) {
            this.putParam(hashtable, "source_screen_name", sourceScreenName);
        }
        if (!TextUtil.isEmpty(targetId)) {
            this.putParam(hashtable, "target_id", targetId);
        }
        if (!TextUtil.isEmpty(targetScreenName)) {
            this.putParam(hashtable, "target_screen_name", targetScreenName);
        }
        return OAuthClient.getInstance().createRequest("GET", this.absoluteUrl("/friendships/show.json"), hashtable);
    }

    /**
     * os and version are always sent; putParam turns a null into an empty value.
     */
    public HttpRequest checkVersion(final String os, final String version) {
        final Hashtable<String, OAuthParameter> hashtable = new Hashtable<String, OAuthParameter>();
        this.putParam(hashtable, "os", os);
        this.putParam(hashtable, "version", version);
        return OAuthClient.getInstance().createRequest("GET", this.absoluteUrl("/version/check"), hashtable);
    }

    /**
     * method and keyfrom are always sent, empty when null.
     */
    public HttpRequest getBanner(final String method, final String keyFrom) {
        final Hashtable<String, OAuthParameter> hashtable = new Hashtable<String, OAuthParameter>();
        this.putParam(hashtable, "method", method);
        this.putParam(hashtable, "keyfrom", keyFrom);
        return OAuthClient.getInstance().createRequest("GET", this.absoluteUrl("/internal/banner.json"), hashtable);
    }

    /**
     * A null type passes a null table; any non-null type, even an empty one, is sent as type.
     */
    public HttpRequest getBannerByType(final String type) {
        Hashtable<String, OAuthParameter> hashtable = null;
        if (type != null) {
            hashtable = new Hashtable<String, OAuthParameter>();
            this.putParam(hashtable, "type", type);
        }
        return OAuthClient.getInstance().createRequest("GET", this.absoluteUrl("/internal/banner.json"), hashtable);
    }

    /**
     * Same always-sent method and keyfrom pair as getBanner, on the stats path.
     */
    public HttpRequest collectStats(final String method, final String keyFrom) {
        final Hashtable<String, OAuthParameter> hashtable = new Hashtable<String, OAuthParameter>();
        this.putParam(hashtable, "method", method);
        this.putParam(hashtable, "keyfrom", keyFrom);
        return OAuthClient.getInstance().createRequest("GET", this.absoluteUrl("/stats_collect.json"), hashtable);
    }

    public HttpRequest getHotUsers() {
        // A plain GET for a text file on a fixed host, outside both base URLs and OAuthClient.
        return new HttpRequest("http://bbs.portal.example/special/001543L4/hot_users.txt");
    }

    public HttpRequest getCheckCode() {
        // Null table; the request has no parameters.
        return OAuthClient.getInstance().createRequest("GET", this.absoluteUrl("/account/get_checkcode"), null);
    }

    public HttpRequest getDailyHot() {
        return OAuthClient.getInstance().createRequest("GET", this.absoluteUrl("/channel/daily_hot.json"), null);
    }

    public HttpRequest getDiscovery() {
        return OAuthClient.getInstance().createRequest("GET", this.absoluteUrl("/channel/discovery.json"), null);
    }

    /**
     * Delegates to topicRequest, which sends topicId only when non-empty.
     */
    public HttpRequest getMobileTopic(final String topicId) {
        return this.topicRequest("/internal/mobile_topic.json", topicId);
    }

    /**
     * Delegates to buildShortUrlRequest with the link-preview path.
     */
    public HttpRequest getLinkPreview(final String shortUrl, final String width) {
        return this.buildShortUrlRequest("/statuses/link_preview.json", shortUrl, width);
    }

    /**
     * Optional coordinate pair, each sent only when non-empty.
     */
    public HttpRequest getChannelRecommend(final String latitude, final String longitude) {
        final Hashtable<String, OAuthParameter> hashtable = new Hashtable<String, OAuthParameter>();
        if (!TextUtil.isEmpty(latitude)) {
            this.putParam(hashtable, "lat", latitude);
        }
        if (!TextUtil.isEmpty(longitude)) {
            this.putParam(hashtable, "long", longitude);
        }
        return OAuthClient.getInstance().createRequest("GET", this.absoluteUrl("/channel/recommend.json?"), hashtable);
    }

    private static final String STAT_URL = "http://123.portal.example/stat?";
    private static final String GOOGLE_GEOCODE_URL = "http://maps.google.com/maps/api/geocode/json?";
    private static final String GOOGLE_STATIC_MAP_URL = "http://maps.google.com/maps/api/staticmap?";
    private static final String GOOGLE_LOCATION_URL = "http://www.google.com/loc/json";
    private static final String CORP_API_HOST = "http://api.t.vendor.example";
    /**
     * API_HOST and SECURE_API_HOST hold the same literals that the constructor and the true
     * branches of setHost and setSecureHost assign.
     */
    private static final String API_HOST = "http://api.t.portal.example";
    private static final String SECURE_API_HOST = "https://api.t.portal.example";
    private static final String SECURE_CORP_API_HOST = "https://api.t.vendor.example";
    private static final String SIGNUP_URL = "http://3g.portal.example/t/signup.do?mobile=";
    private static final String CLIENT_REG_TEMPLATE = "http://3g.portal.example/t/clientReg.do?mobile=%S&password=%S";
    private static final String MAIL_USER_HANDLER_URL = "http://extapi.t.portal.example/ext/mailUserHandler?";
    private static final String MAIL_BIND_URL = "http://mbind.mail.webmail.example/mbind/qu.do?pn=";

    private static final String REMINDS_LATEST_PATH = "/reminds/message/latest.json";
    /**
     * Each mail login constant ends with '&', so that buildLoginUrl can append its encoded query
     * directly after it.
     */
    private static final String FREEMAIL_LOGIN_URL = "https://reg.portal.example/login.jsp?type=1&product=mailfree&url=http%3A%2F%2Fentry.mail.freemail.example%2Fcgi%2Fentrydoor%3Flightweight%3D1%26verifycookie%3D1%26style%3D12%26destip%3D172.16.85.55&";
    private static final String PORTAL_VIP_LOGIN_URL = "https://reg.portal.example/logins.jsp?type=1&product=mailvip&url2=http%3A%2F%2Fsmart.vip.portal.example%2Findex.htm&url=http%3A%2F%2Fentry.vip.portal.example%2Fcgi%2Fentrydoor%3Flightweight%3D1%26verifycookie%3D1%26language%3D0%26style%3D12%26destip%3D192.168.8.110&";
    private static final String WEBMAIL_VIP_LOGIN_URL = "https://reg.portal.example/logins.jsp?type=1&product=mailvip&url2=http%3A%2F%2Fsmart.vip.webmail.example%2Findex.htm&url=http%3A%2F%2Fentry.vip.webmail.example%2Fentry%2Fdoor%3Flightweight%3D1%26verifycookie%3D1%26language%3D0%26style%3D12%26destip%3D10.120.102.218&";
    private static final String PREMAIL_LOGIN_URL = "https://reg.portal.example/logins.jsp?type=1&product=mailvip&url2=http%3A%2F%2Fsmart.mail.premail.example%2Findex.htm&url=http%3A%2F%2Fentry.mail.premail.example%2Fcgi%2Fentrydoor%3Flightweight%3D1%26verifycookie%3D1%26language%3D0%26style%3D12%26destip%3D192.168.200.54&";
    private static final String LINK_PREVIEW_PATH = "/statuses/link_preview.json";
    private static final String MOBILE_TOPIC_PATH = "/internal/mobile_topic.json";
    private static final String WELCOME_PICS_PATH = "/welcome_pics.json?";
    private static final String CHANNEL_RECOMMEND_PATH = "/channel/recommend.json?";
    private static final String CHANNEL_DAILY_HOT_PATH = "/channel/daily_hot.json";
    private static final String CHANNEL_DISCOVERY_PATH = "/channel/discovery.json";
    private static final String DIRECT_MESSAGES_PATH = "/direct_messages.json";
    private static final String DIRECT_MESSAGES_SENT_PATH = "/direct_messages/sent.json";
    private static final String DIRECT_MESSAGES_NEW_PATH = "/direct_messages/new.json";
    private static final String DESTROY_DIRECT_MESSAGE_PATH = "/direct_messages/destroy/%d.json";
    private static final String DIRECT_MESSAGES_GROUPED_PATH = "/direct_messages/grouped.json";
    private static final String DIRECT_MESSAGE_SESSION_PATH = "/direct_messages/session.json";
    private static final String DESTROY_SESSION_PATH = "/direct_messages/session/delete/%d.json";
    private static final String FAVORITES_PATH = "/favorites/%d.json";
    private static final String CREATE_FAVORITE_PATH = "/favorites/create/%d.json";
    private static final String DESTROY_FAVORITE_PATH = "/favorites/destroy/%d.json";
    private static final String CREATE_BLOCK_PATH = "/blocks/create.json?";
    private static final String DESTROY_BLOCK_PATH = "/blocks/destroy.json?";
    private static final String BLOCK_EXISTS_PATH = "/blocks/exists.json";
    private static final String BLOCKING_PATH = "/blocks/blocking.json";
    private static final String BLOCKING_IDS_PATH = "/blocks/blocking/ids.json";
    private static final String USER_SHOW_PATH = "/users/show.json";
    private static final String FRIENDS_PATH = "/statuses/friends.json";
    private static final String FOLLOWERS_PATH = "/statuses/followers.json";
    private static final String SUGGESTIONS_PATH = "/users/suggestions.json";
    private static final String LOCATION_VENUES_PATH = "/location/venues.json";
    private static final String LOCATION_REPORT_PATH = "/location/report.json";
    private static final String SEARCH_NEIGHBORS_PATH = "/location/search_neighbors.json";
    private static final String SEARCH_PATH = "/search.json";
    private static final String SEARCH_STATUSES_PATH = "/1/statuses/search.json";
    private static final String SEARCH_USERS_PATH = "/1/users/search.json";
    private static final String REPLY_AT_PATH = "/statuses/replyat.json";
    private static final String REPLY_PATH = "/statuses/reply.json";
    private static final String REPLY_BUILDING_PATH = "/statuses/reply_building.json";
    private static final String REPLY_FLOOR_PATH = "/statuses/reply_floor.json";
    private static final String GENTIE_UPDATE_PATH = "/gentie/update/";
    private static final String GENTIE_SHOW_PATH = "/gentie/show/";
    private static final String GENTIE_FLOOR_PATH = "/gentie/floor/";
    private static final String RETWEETS_OF_ME_PATH = "/statuses/retweets_of_me.json";
    private static final String RETWEETS_PATH = "/statuses/retweets/%d.json";
    private static final String RETWEET_PATH = "/statuses/retweet/%d.json";
    private static final String HOME_TIMELINE_PATH = "/statuses/home_timeline.json";
    private static final String PUBLIC_TIMELINE_PATH = "/statuses/public_timeline.json";
    private static final String USER_TIMELINE_PATH = "/statuses/user_timeline.json";
    private static final String GROUP_TIMELINE_PATH = "/statuses/group_timeline.json";
    private static final String MENTIONS_PATH = "/statuses/mentions.json";
    private static final String RSS_TIMELINE_PATH = "/statuses/rss_timeline.json";
    private static final String UPDATE_STATUS_PATH = "/statuses/update.json";
    private static final String STATUS_SHOW_PATH = "/statuses/show/%d.json";
    private static final String DESTROY_STATUS_PATH = "/statuses/destroy/%d.json";
    private static final String UPLOAD_STATUS_PATH = "/statuses/upload.json";
    private static final String RETWEETED_BY_PATH = "/statuses/%d/retweeted_by.json";
    private static final String COMMENTS_PATH = "/statuses/comments/%d.json";
    private static final String COMMENTS_TO_ME_PATH = "/statuses/comments_to_me.json";
    private static final String COMMENTS_BY_ME_PATH = "/statuses/comments_by_me.json";
    private static final String COLUMN_INFO_PATH = "/column/info.json";
    private static final String USER_COLUMN_TIMELINE_PATH = "/statuses/user_column_timeline.json";
    private static final String LOCATION_TIMELINE_PATH = "/statuses/location_timeline.json";
    private static final String UPDATE_PROFILE_PATH = "/account/update_profile.json";
    private static final String UPDATE_PROFILE_IMAGE_PATH = "/account/update_profile_image.json";
    private static final String UPDATE_PASSWORD_PATH = "/account/update_password.json";
    private static final String REGISTER_CHECK_CODE_PATH = "/account/register_check_code.json";
    private static final String GET_CHECK_CODE_PATH = "/account/get_checkcode";
    private static final String FRIENDS_NAMES_PATH = "/friends/names.json";
    private static final String FOLLOWERS_NAMES_PATH = "/statuses/followers/names.json";
    private static final String SUGGESTIONS_I_FOLLOW_PATH = "/users/suggestions_i_followers.json";
    private static final String ACTIVATE_PATH = "/account/activate.json";
    private static final String USER_GROUPS_PATH = "/users/groups.json";
    private static final String MODIFY_USER_GROUPS_PATH = "/users/modify_user_groups.json";
    private static final String VERIFY_CREDENTIALS_PATH = "/account/verify_credentials.json";
    private static final String RECOMMENDED_TRENDS_PATH = "/trends/recommended.json";
    private static final String RECOMMEND_TAGS_PATH = "/trends/recommend_tags.json";
    private static final String CREATE_FRIENDSHIP_PATH = "/friendships/create.json?";
    private static final String DESTROY_FRIENDSHIP_PATH = "/friendships/destroy.json?";
    private static final String FRIENDSHIP_SHOW_PATH = "/friendships/show.json";
    private static final String TOP_RETWEETS_PATH = "/statuses/topRetweets.json";
    private static final String BANG_DAN_RETWEETS_PATH = "/statuses/bangDanRetweets.json";
    private static final String TOP_FOLLOW_RETWEETS_PATH = "/statuses/topFollowRetweets.json";
    private static final String TWEET_RANK_PATH = "/column/tweetRank.json";
    private static final String VERSION_CHECK_PATH = "/version/check";
    private static final String BANNER_PATH = "/internal/banner.json";
    private static final String STATS_COLLECT_PATH = "/stats_collect.json";
    /**
     * Also the loginUrlForEmail fallback for any domain that matches no listed suffix.
     */
    private static final String PORTAL_MAIL_LOGIN_URL = "https://reg.portal.example/logins.jsp?type=1&product=mailportal&url=http%3A%2F%2Fentry.mail.portal.example%2Fcoremail%2Ffcg%2Fentrydoor2%3Flightweight%3D1%26verifycookie%3D1%26language%3D-1%26style%3D12%26destip%3D192.168.193.88&";
    private static final String WEBMAIL_LOGIN_URL = "https://reg.portal.example/logins.jsp?type=1&product=mailwebmail&url=http%3A%2F%2Fentry.mail.webmail.example%2Fcgi%2Fentrydoor%3Flightweight%3D1%26verifycookie%3D1%26style%3D12%26destip%3D192.168.202.88&";
    private static final String RECOMMENDED_TRENDS_PATH_DEFAULT = "/trends/recommended.json";
    private static final String HOT_USERS_URL = "http://bbs.portal.example/special/001543L4/hot_users.txt";
    private static final String ACCESS_TOKEN_PATH = "/oauth/access_token";

    /**
     * The login page is picked from the username's domain, and the username and password are
     * appended as an encoded query; a null username or password makes Hashtable.put throw
     * NullPointerException.
     */
    public HttpRequest buildLoginUrl(final String username, final String password) {
        final Hashtable<String, String> hashtable = new Hashtable<String, String>();
        hashtable.put("username", username);
        hashtable.put("password", password);
        return new HttpRequest(this.loginUrlForEmail(username) + this.buildQuery(hashtable));
    }

    public HttpRequest buildSignupUrl(final String mobile) {
        // The mobile number is appended as given, with no encoding, unlike buildClientRegUrl.
        return new HttpRequest("http://3g.portal.example/t/signup.do?mobile=" + mobile);
    }

    /**
     * A null username throws at endsWith. The suffix test switches the shared secureBaseUrl before
     * the URL is built, so this request and later secure calls go to the chosen host.
     */
    public HttpRequest login(final String username, final String password) {
        if (username.endsWith("vendor.example")) {
            this.setSecureHost(false);
        }
        else {
            this.setSecureHost(true);
        }
        final Hashtable<String, OAuthParameter> hashtable = new Hashtable<String, OAuthParameter>();
        this.putParam(hashtable, "x_auth_username", username);
        this.putParam(hashtable, "x_auth_passtype", "0");
        // The password goes out only after PasswordCipher.encrypt; x_auth_passtype and x_auth_mode
        // are fixed values.
        this.putParam(hashtable, "x_auth_password", PasswordCipher.getInstance().encrypt(password));
        this.putParam(hashtable, "x_auth_mode", "client_auth");
        // Built on secureBaseUrl, so a set wb.api.base override also applies here.
        return OAuthClient.getInstance().createRequest("GET", this.secureUrl("/oauth/access_token"), hashtable);
    }

    // Fills the two %S placeholders of the registration template with the URL-encoded values.
    public HttpRequest buildClientRegUrl(final String mobile, final String password) {
        final String template = "http://3g.portal.example/t/clientReg.do?mobile=%S&password=%S";
        // %S is a literal marker here, not a format specifier. index finds the first one,
        // substring keeps everything before it (ending in mobile=), and substring2 runs from just
        // after it to the second marker, the text &password=.
        final int index = template.indexOf("%S");
        final String substring = template.substring(0, index);
        final String substring2 = template.substring(index + "%S".length(), template.indexOf("%S", index + "%S".length()));
        // Nothing follows the second marker in the template, so joining the four pieces rebuilds
        // the whole URL with both values encoded.
        return new HttpRequest(substring + UrlCodec.encode(mobile) + substring2 + UrlCodec.encode(password));
    }

    public HttpRequest buildMailBindUrl(final String phoneNumber) {
        return new HttpRequest("http://mbind.mail.webmail.example/mbind/qu.do?pn=" + phoneNumber);
    }

    public HttpRequest mailUserHandler(final String passport, final String action, final String cookie) {
        // passport and action must be non-null for Hashtable.put; the request is a plain GET built
        // without OAuthClient.
        final Hashtable<String, String> hashtable = new Hashtable<String, String>();
        hashtable.put("passport", passport);
        hashtable.put("action", action);
        final HttpRequest request = new HttpRequest("http://extapi.t.portal.example/ext/mailUserHandler?" + this.buildQuery(hashtable));
        // The Cookie header is added only for the enable action, using the cookie value as given;
        // other actions send no cookie.
        if (action.equals("enable")) {
            request.putHeader("Cookie", cookie);
        }
        return request;
    }

    public HttpRequest buildStatUrl(final String method, final String account, final String version) {
        final Hashtable<String, String> hashtable = new Hashtable<String, String>();
        hashtable.put("product", "MBlog");
        hashtable.put("method", method);
        // method, account, version and the DeviceInfo values go straight into the Hashtable, so
        // any null among them throws NullPointerException.
        hashtable.put("client", DeviceInfo.getClientName());
        hashtable.put("ver", version);
        String deviceId = DeviceInfo.getDeviceId();
        // The device id falls back twice, first to getFallbackDeviceId and then to a fixed string
        // of zeros, so the id field is never null.
        if (deviceId == null) {
            deviceId = DeviceInfo.getFallbackDeviceId();
        }
        hashtable.put("id", deviceId == null ? "000000000000000" : deviceId);
        hashtable.put("account", account);
        hashtable.put("os", DeviceInfo.getOsName());
        hashtable.put("os_version", DeviceInfo.getOsVersion());
        return new HttpRequest("http://123.portal.example/stat?" + this.buildQuery(hashtable));
    }

    public HttpRequest getWelcomePics(final String width, final String height) {
        final Hashtable<String, OAuthParameter> hashtable = new Hashtable<String, OAuthParameter>();
        // Width w and height h are optional strings, each sent only when non-empty.
        if (!TextUtil.isEmpty(width)) {
            this.putParam(hashtable, "w", width);
        }
        if (!TextUtil.isEmpty(height)) {
            this.putParam(hashtable, "h", height);
        }
        return OAuthClient.getInstance().createRequest("GET", this.absoluteUrl("/welcome_pics.json?"), hashtable);
    }

    public HttpRequest getLatestReminds(final String lastVisitTime) {
        final Hashtable<String, OAuthParameter> hashtable = new Hashtable<String, OAuthParameter>();
        // Only the optional last-visit field is sent, as the caller's string.
        if (!TextUtil.isEmpty(lastVisitTime)) {
            this.putParam(hashtable, "last_visit_time_millis", lastVisitTime);
        }
        return OAuthClient.getInstance().createRequest("GET", this.absoluteUrl("/reminds/message/latest.json"), hashtable);
    }
}
