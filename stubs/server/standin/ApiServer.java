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
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the microblog API server, which can't be had here: a small in-memory server on
 * 127.0.0.1 that keeps its accounts and answers the endpoints the client calls with JSON computed
 * from that state. Sign-in (/oauth/access_token) is a plain stand-in that accepts the accounts the
 * server was started with. The client is pointed at it by the system property wb.api.base.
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

    static class Account {
        final long id;
        final String name;
        final String password;
        String screenName;
        String description = "";
        final long createdAt = System.currentTimeMillis();

        Account(long id, String name, String password) {
            this.id = id;
            this.name = name;
            this.password = password;
            this.screenName = name;
        }
    }

    static final String DATE_FORMAT = "EEE MMM dd HH:mm:ss Z yyyy";

    final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    final Map<String, Account> tokens = new HashMap<String, Account>();
    final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();
    /** How many requests have reached an endpoint of this server. */
    public int requests;
    private HttpServer server;

    /** Each argument is "name:password". */
    public ApiServer(String... logins) {
        for (String login : logins) {
            int colon = login.indexOf(':');
            Account account = new Account(accounts.size() + 1, login.substring(0, colon), login.substring(colon + 1));
            accounts.put(account.name, account);
        }
        endpoints.put("/oauth/access_token", this::accessToken);
        endpoints.put("/account/verify_credentials.json", (caller, params) -> user(signedIn(caller)));
    }

    public synchronized int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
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

    Object accessToken(Account caller, Map<String, String> params) throws ApiError {
        Account account = accounts.get(params.get("x_auth_username"));
        // The client sends the password through its PasswordCipher: Base64 of the UTF-8 text.
        String password = params.get("x_auth_password");
        if (account == null) {
            throw new ApiError(401, 401, "1240101", "No such user");
        }
        if (password == null || !new String(Base64.getDecoder().decode(password), StandardCharsets.UTF_8).equals(account.password)) {
            throw new ApiError(401, 401, "1240103", "Wrong user name or password");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, account);
        return "oauth_token=" + token + "&oauth_token_secret=" + UUID.randomUUID().toString().replace("-", "");
    }

    Account signedIn(Account caller) throws ApiError {
        if (caller == null) {
            throw new ApiError(401, 401, "1240104", "Authentication failed");
        }
        return caller;
    }

    JSONObject user(Account account) throws JSONException {
        JSONObject user = new JSONObject();
        user.put("id", String.valueOf(account.id));
        user.put("name", account.name);
        user.put("screen_name", account.screenName);
        user.put("description", account.description);
        user.put("profile_image_url", "");
        user.put("created_at", date(account.createdAt));
        return user;
    }

    static String date(long millis) {
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(new Date(millis));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = new HashMap<String, String>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(exchange.getRequestBody());
        if (contentType == null || contentType.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        int status = 200;
        String reply;
        synchronized (this) {
            try {
                requests++;
                Endpoint endpoint = endpoints.get(path);
                if (endpoint == null) {
                    throw new ApiError(404, 404, "1040400", "No such endpoint: " + path);
                }
                reply = String.valueOf(endpoint.answer(tokens.get(token(exchange, params)), params));
            } catch (ApiError e) {
                status = e.status;
                reply = error(path, e);
            } catch (JSONException e) {
                status = 500;
                reply = error(path, new ApiError(500, 500, "1050000", e.getMessage()));
            }
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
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

    private static void parseForm(String form, Map<String, String> into) {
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
