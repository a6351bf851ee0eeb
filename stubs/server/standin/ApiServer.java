package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the microblog API server, which can't be had here: a small in-memory server on
 * 127.0.0.1 that keeps accounts, statuses, comments, retweets, favourites, follows and uploads,
 * and answers the endpoints the client calls with JSON computed from that state. Sign-in
 * (/oauth/access_token) is a plain stand-in that accepts the accounts the server was started with.
 * The client is pointed at it by the system property wb.api.base; it also serves as the HTTP proxy
 * for the client's other hosts. Each family of endpoints registers itself from its own class.
 */
public class ApiServer {

    /** Handles one endpoint: the caller's account (null when not signed in) and the parameters. */
    interface Endpoint {
        Object answer(Account caller, Map<String, String> params) throws ApiError, JSONException;
    }

    static class ApiError extends Exception {
        final int status;
        final int code;
        final String messageCode;

        ApiError(int status, int code, String messageCode, String message) {
            super(message);
            this.status = status;
            this.code = code;
            this.messageCode = messageCode;
        }
    }

    /** A reply that is not JSON text: bytes with their content type. */
    static class Bytes {
        final String contentType;
        final byte[] data;

        Bytes(String contentType, byte[] data) {
            this.contentType = contentType;
            this.data = data;
        }
    }

    static class Account {
        final long id;
        /** The name others see (the nickname); the login stays the name the account was made with. */
        String name;
        String password;
        String screenName;
        String description = "";
        /** "0" unknown, "1" male, "2" female. */
        String gender = "0";
        String profileImageUrl = "";
        final long createdAt = System.currentTimeMillis();
        final Set<Account> following = new LinkedHashSet<Account>();
        final Set<Account> followers = new LinkedHashSet<Account>();
        final Set<Account> blocking = new LinkedHashSet<Account>();
        final List<Post> favorites = new ArrayList<Post>();
        /** The place it last reported (/location/report.json), or null. */
        String latitude;
        String longitude;
        /** Follow groups, by name, each with its members, in the order made. */
        final Map<String, Set<Account>> groups = new LinkedHashMap<String, Set<Account>>();

        Account(long id, String name, String password) {
            this.id = id;
            this.name = name;
            this.password = password;
            this.screenName = name;
        }
    }

    /** A status: a post, a retweet (retweetOf set) or a comment (commentOn set). */
    static class Post {
        final long id;
        final Account author;
        final String text;
        final long createdAt = System.currentTimeMillis();
        Post retweetOf;
        Post commentOn;
        String latitude;
        String longitude;
        /** The venue it was posted at, if any. */
        Venue venue;
        final List<Post> comments = new ArrayList<Post>();
        final List<Post> retweets = new ArrayList<Post>();

        Post(long id, Account author, String text) {
            this.id = id;
            this.author = author;
            this.text = text;
        }

        /** The post a retweet chain starts from. */
        Post root() {
            Post p = this;
            while (p.retweetOf != null) {
                p = p.retweetOf;
            }
            return p;
        }
    }

    /** A place: an id, a name and address, and its coordinates as text. */
    static class Venue {
        final String id;
        final String name;
        final String address;
        final String latitude;
        final String longitude;

        Venue(String id, String name, String address, String latitude, String longitude) {
            this.id = id;
            this.name = name;
            this.address = address;
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }

    static final String DATE_FORMAT = "EEE MMM dd HH:mm:ss Z yyyy";

    final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    final Map<String, Account> tokens = new HashMap<String, Account>();
    /** Every status, oldest first. */
    final List<Post> posts = new ArrayList<Post>();
    final Map<String, Bytes> files = new HashMap<String, Bytes>();
    /** Places statuses can be posted from, as the location picker lists them. */
    final List<Venue> venues = new ArrayList<Venue>();
    private final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();
    private final Map<Pattern, Endpoint> patterns = new LinkedHashMap<Pattern, Endpoint>();
    private long nextPostId = 1000;
    /** The newest release of the client that /version/check offers (none while null), and its download URL. */
    String releaseVersion;
    String releaseUrl;
    /** The path of each request that has reached this server, in order. */
    public final List<String> paths = new ArrayList<String>();
    HttpServer server;
    /** The push stand-in, when a test starts one. */
    PushServer push;

    /** Each argument is "name:password". */
    public ApiServer(String... logins) {
        for (String login : logins) {
            int colon = login.indexOf(':');
            Account account = new Account(accounts.size() + 1, login.substring(0, colon), login.substring(colon + 1));
            accounts.put(account.name, account);
        }
        on("/oauth/access_token", this::accessToken);
        on("/account/verify_credentials.json", (caller, params) -> user(signedIn(caller), caller));
        NearbyEndpoints.register(this);
        DiscoverEndpoints.register(this);
        UserEndpoints.register(this);
        SettingsEndpoints.register(this);
        MessageEndpoints.register(this);
        TimelineEndpoints.register(this);
        StatusEndpoints.register(this);
        ComposeEndpoints.register(this);
    }

    /**
     * Registers an endpoint. A "*" in the path matches one path segment part, handed on as the
     * parameter "id" (e.g. /statuses/show/*.json).
     */
    void on(String path, Endpoint endpoint) {
        if (path.contains("*")) {
            patterns.put(Pattern.compile(Pattern.quote(path).replace("*", "\\E([^/]+)\\Q")), endpoint);
        } else {
            endpoints.put(path, endpoint);
        }
    }

    public synchronized int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        // A thread per exchange, so a long-polling push tunnel read doesn't hold up the others.
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
        return server.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /**
     * Points the app at this server: its API hosts through wb.api.base, and its other HTTP hosts
     * (stat and analytics pings, images) through the proxy setting, which this server also serves.
     */
    public void pointAppHere() {
        System.setProperty("wb.api.base", "http://127.0.0.1:" + server.getAddress().getPort());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    /* State, for the endpoints and for a test's own setup. */

    Account account(String name) {
        return accounts.get(name);
    }

    /** Posts a status as the named account, as /statuses/update.json does. */
    public synchronized long post(String name, String text) {
        return post(account(name), text).id;
    }

    Post post(Account author, String text) {
        Post p = new Post(nextPostId++, author, text);
        posts.add(p);
        for (Account account : accounts.values()) {
            if (account != author && MessageEndpoints.mentions(text, account)) {
                pushTo(account, 0, text);
            }
        }
        return p;
    }

    /** Tells the push stand-in, if any, that something of this push type (0 @me, 1 comment, 2 message) reached the account. */
    void pushTo(Account account, int type, String text) {
        if (push != null) {
            push.push(account, type, text);
        }
    }

    Post find(String id) throws ApiError {
        for (Post p : posts) {
            if (String.valueOf(p.id).equals(id)) {
                return p;
            }
        }
        throw new ApiError(404, 404, "1040401", "没有这条微博：" + id);
    }

    /** The texts of the named account's statuses, oldest first, for a test's checks. */
    public synchronized List<String> texts(String name) {
        List<String> texts = new ArrayList<String>();
        for (Post p : posts) {
            if (p.author == account(name)) {
                texts.add(p.text);
            }
        }
        return texts;
    }

    /** Keeps a picture as /statuses/upload.json does, for a test's own setup; returns its link. */
    public synchronized String picture(byte[] data) {
        String path = "/u" + (files.size() + 1);
        files.put(path, new Bytes("image/jpeg", data));
        return ComposeEndpoints.SHORT_LINK + path;
    }

    /** Comments on a status as the named account, for a test's own setup; returns its id. */
    public synchronized long commentOn(String name, long statusId, String text) {
        Post comment = post(account(name), text);
        for (Post p : posts) {
            if (p.id == statusId) {
                comment.commentOn = p;
                p.comments.add(comment);
            }
        }
        return comment.id;
    }

    /** The venue ids of the named account's statuses (null where none), oldest first, for a test's checks. */
    public synchronized List<String> venueIds(String name) {
        List<String> ids = new ArrayList<String>();
        for (Post p : posts) {
            if (p.author == account(name)) {
                ids.add(p.venue == null ? null : p.venue.id);
            }
        }
        return ids;
    }

    /** Adds a place, for a test's own setup; returns its id. */
    public synchronized String venue(String name, String address, String latitude, String longitude) {
        Venue v = new Venue("v" + (venues.size() + 1), name, address, latitude, longitude);
        venues.add(v);
        return v.id;
    }

    /** Puts the named accounts in a follow group of the owner, for a test's own setup. */
    public synchronized void group(String owner, String group, String... members) {
        Set<Account> set = account(owner).groups.computeIfAbsent(group, g -> new LinkedHashSet<Account>());
        for (String member : members) {
            set.add(account(member));
        }
    }

    /** Offers a release of the client to /version/check, for a test's own setup. */
    public synchronized void release(String version, String url) {
        releaseVersion = version;
        releaseUrl = url;
    }

    /** Posts a status at a point, or at a venue (venueId not null, latitude and longitude null). */
    public synchronized long post(String name, String text, String latitude, String longitude, String venueId) {
        Post p = post(account(name), text);
        p.latitude = latitude;
        p.longitude = longitude;
        for (Venue v : venues) {
            if (v.id.equals(venueId)) {
                p.venue = v;
            }
        }
        return p.id;
    }

    /** Where the location service places a cell tower ("mcc:mnc:lac:cid") or a Wi-Fi access point (its MAC address). */
    final Map<String, String[]> beacons = new HashMap<String, String[]>();

    public synchronized void beacon(String key, String latitude, String longitude) {
        beacons.put(key, new String[] {latitude, longitude});
    }

    /** Adds the status to the named account's favourites, for a test's own setup. */
    public synchronized void favorite(String name, long statusId) {
        for (Post p : posts) {
            if (p.id == statusId) {
                account(name).favorites.add(p);
            }
        }
    }

    /** Adds an account that can sign in with the password, for a test's own setup. */
    public synchronized void account(String name, String password) {
        accounts.put(name, new Account(accounts.size() + 1, name, password));
    }

    public synchronized void follow(String name, String followed) {
        follow(account(name), account(followed));
    }

    void follow(Account follower, Account followed) {
        follower.following.add(followed);
        followed.followers.add(follower);
    }

    void unfollow(Account follower, Account followed) {
        follower.following.remove(followed);
        followed.followers.remove(follower);
    }

    Account signedIn(Account caller) throws ApiError {
        if (caller == null) {
            throw new ApiError(401, 401, "1240104", "身份验证失败");
        }
        return caller;
    }

    static ApiError missing(String parameter) {
        return new ApiError(400, 400, "1040002", "缺少参数：" + parameter);
    }

    /* JSON in the shapes the client's parsers read. */

    JSONObject user(Account account, Account viewer) throws JSONException {
        JSONObject user = new JSONObject();
        user.put("id", String.valueOf(account.id));
        user.put("name", account.name);
        user.put("screen_name", account.screenName);
        user.put("description", account.description);
        user.put("profile_image_url", account.profileImageUrl);
        user.put("created_at", date(account.createdAt));
        user.put("followers_count", account.followers.size());
        user.put("friends_count", account.following.size());
        user.put("favourites_count", account.favorites.size());
        int count = 0;
        for (Post p : posts) {
            if (p.author == account && p.commentOn == null) {
                count++;
            }
        }
        user.put("statuses_count", count);
        user.put("following", viewer != null && viewer.following.contains(account));
        user.put("followed_by", viewer != null && account.following.contains(viewer));
        user.put("blocking", viewer != null && viewer.blocking.contains(account));
        user.put("gender", account.gender);
        user.put("in_groups", UserEndpoints.inGroups(account, viewer));
        return user;
    }

    /**
     * A status as the client reads it. A retweet with no text of its own (the client's "+1") is
     * the status it repeats, marked as retweeted by its author.
     */
    JSONObject status(Post p, Account viewer) throws JSONException {
        if (p.retweetOf != null && p.text.isEmpty()) {
            return status(p.retweetOf, viewer).put("is_retweet_by_user", true).put("retweet_user_id", String.valueOf(p.author.id))
                    .put("retweet_user_name", p.author.name).put("retweet_user_screen_name", p.author.screenName)
                    .put("retweet_created_at", date(p.createdAt));
        }
        JSONObject status = new JSONObject();
        status.put("id", String.valueOf(p.id));
        status.put("text", p.text);
        status.put("source", "android");
        status.put("created_at", date(p.createdAt));
        status.put("user", user(p.author, viewer));
        status.put("retweet_count", String.valueOf(p.retweets.size()));
        status.put("comments_count", String.valueOf(p.comments.size()));
        status.put("favorited", viewer != null && viewer.favorites.contains(p));
        status.put("previewLinkInfos", links(p));
        status.put("gentieInfos", gentie(p));
        Post to = p.commentOn != null ? p.commentOn : p.retweetOf;
        if (to != null) {
            status.put("in_reply_to_previewLinkInfos", links(to));
            status.put("in_reply_to_gentieInfos", gentie(to));
            status.put("in_reply_to_status_id", String.valueOf(to.id));
            status.put("in_reply_to_user_id", String.valueOf(to.author.id));
            status.put("in_reply_to_screen_name", to.author.screenName);
            status.put("in_reply_to_user_name", to.author.name);
            status.put("in_reply_to_status_text", to.text);
            Post root = to.root();
            status.put("root_in_reply_to_status_id", String.valueOf(root.id));
            status.put("root_in_reply_to_user_id", String.valueOf(root.author.id));
            status.put("root_in_reply_to_screen_name", root.author.screenName);
            status.put("root_in_reply_to_user_name", root.author.name);
            status.put("root_in_reply_to_status_text", root.text);
            status.put("root_retweet_count", String.valueOf(root.retweets.size()));
            status.put("root_comments_count", String.valueOf(root.comments.size()));
            status.put("root_in_reply_to_previewLinkInfos", links(root));
            status.put("root_in_reply_to_gentieInfos", gentie(root));
        }
        if (p.venue != null) {
            status.put("venue", new JSONObject().put("id", p.venue.id).put("name", p.venue.name).put("address", p.venue.address)
                    .put("coordinates", new JSONArray().put(p.venue.latitude).put(p.venue.longitude)));
        }
        if (p.latitude != null) {
            JSONObject geo = new JSONObject();
            geo.put("type", "Point");
            geo.put("coordinates", new JSONArray().put(p.latitude).put(p.longitude));
            status.put("geo", geo);
        }
        return status;
    }

    private static final Pattern LINK = Pattern.compile("http://[\\x21-\\x7e]+");

    /** The links of the text other than pictures, as {shortUrl}: /statuses/link_preview.json previews them. */
    static JSONArray links(Post p) throws JSONException {
        JSONArray links = new JSONArray();
        for (Matcher m = LINK.matcher(p.text); m.find(); ) {
            if (!m.group().startsWith(ComposeEndpoints.SHORT_LINK)) {
                links.put(new JSONObject().put("shortUrl", m.group()));
            }
        }
        return links;
    }

    /**
     * [{gentieCount}] of the status's thread ("building", /gentie/show), whose floors are its
     * comments; empty when it has none.
     */
    static JSONArray gentie(Post p) throws JSONException {
        return p.comments.isEmpty() ? new JSONArray() : new JSONArray().put(new JSONObject().put("gentieCount", p.comments.size()));
    }

    /**
     * A page of statuses, newest first, paged as the timelines are (TimelineEndpoints.page): a
     * load-more sends the cursor_id of the last row it holds as since_id and gets older ones.
     */
    JSONArray page(Collection<Post> all, Map<String, String> params, Account viewer) throws JSONException {
        List<Post> oldestFirst = new ArrayList<Post>(all);
        oldestFirst.sort((a, b) -> Long.compare(a.id, b.id));
        return TimelineEndpoints.page(this, oldestFirst, params, viewer);
    }

    static String date(long millis) {
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(new Date(millis));
    }

    /* Sign-in. */

    Object accessToken(Account caller, Map<String, String> params) throws ApiError {
        Account account = accounts.get(params.get("x_auth_username"));
        // The client sends the password through its PasswordCipher: Base64 of the UTF-8 text.
        String password = params.get("x_auth_password");
        if (account == null) {
            throw new ApiError(401, 401, "1240101", "用户不存在");
        }
        if (password == null || !new String(Base64.getDecoder().decode(password), StandardCharsets.UTF_8).equals(account.password)) {
            throw new ApiError(401, 401, "1240103", "用户名或密码错误");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, account);
        return "oauth_token=" + token + "&oauth_token_secret=" + UUID.randomUUID().toString().replace("-", "");
    }

    /* HTTP. */

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = new HashMap<String, String>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(exchange.getRequestBody());
        if (contentType == null || contentType.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        } else if (contentType.startsWith("application/json")) {
            params.put("body", new String(body, StandardCharsets.UTF_8));
        } else if (contentType.startsWith("multipart/form-data")) {
            Multipart.parse(contentType, body, params, files);
        }
        int status = 200;
        Object reply;
        synchronized (this) {
            try {
                paths.add(path);
                Endpoint endpoint = endpoints.get(path);
                for (Map.Entry<Pattern, Endpoint> e : patterns.entrySet()) {
                    Matcher m = e.getKey().matcher(path);
                    if (endpoint == null && m.matches()) {
                        params.put("id", URLDecoder.decode(m.group(1), StandardCharsets.UTF_8));
                        endpoint = e.getValue();
                    }
                }
                if (endpoint == null && files.containsKey(path)) {
                    reply = files.get(path);
                } else if (endpoint == null) {
                    throw new ApiError(404, 404, "1040400", "没有这个接口：" + path);
                } else {
                    reply = endpoint.answer(tokens.get(token(exchange, params)), params);
                }
            } catch (ApiError e) {
                status = e.status;
                reply = error(path, e);
            } catch (JSONException | RuntimeException e) {
                status = 500;
                reply = error(path, new ApiError(500, 500, "1050000", "服务器内部错误：" + e.getMessage()));
            }
        }
        byte[] bytes;
        if (reply instanceof Bytes) {
            bytes = ((Bytes) reply).data;
            exchange.getResponseHeaders().set("Content-Type", ((Bytes) reply).contentType);
        } else {
            bytes = String.valueOf(reply).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static String error(String path, ApiError e) {
        JSONObject json = new JSONObject();
        try {
            json.put("request", path);
            json.put("error", e.getMessage());
            json.put("error_code", e.code);
            json.put("message_code", e.messageCode);
        } catch (JSONException ignored) {
            // the values are plain strings and numbers
        }
        return json.toString();
    }

    private static final Pattern OAUTH_TOKEN = Pattern.compile("oauth_token=\"([^\"]*)\"");

    private static String token(HttpExchange exchange, Map<String, String> params) {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization != null) {
            Matcher m = OAUTH_TOKEN.matcher(authorization);
            if (m.find()) {
                return m.group(1);
            }
        }
        return params.get("oauth_token");
    }

    static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Starts the server on the given port (default 8765) with the given accounts. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        String[] logins = args.length > 1 ? java.util.Arrays.copyOfRange(args, 1, args.length)
                : new String[] {"alice:alice-pass", "bob:bob-pass"};
        ApiServer api = new ApiServer(logins);
        System.out.println("API stand-in on http://127.0.0.1:" + api.start(port));
    }
}
