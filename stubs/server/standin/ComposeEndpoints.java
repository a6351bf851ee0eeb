package standin;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Endpoints of the stand-in API server for composing a status: posting it, uploading its picture
 * (kept among the server's files and served back at its http://126.fm/ link, a host whose requests
 * reach this server as the app's proxy), and what the compose screen's pickers list: the places
 * near a point, the names of the people one follows and the hot topics.
 */
final class ComposeEndpoints {

    /** The short link host of uploaded pictures; the client splits such links out of a status's text. */
    static final String SHORT_LINK = "http://126.fm";

    private static final Pattern TOPIC = Pattern.compile("#([^#\\s]+)#");

    private ComposeEndpoints() {
    }

    static void register(ApiServer api) {
        api.on("/statuses/update.json", (caller, params) -> update(api, api.signedIn(caller), params));
        api.on("/statuses/upload.json", (caller, params) -> upload(api.signedIn(caller), params));
        api.on("/friends/names.json", (caller, params) -> friendNames(api.signedIn(caller)));
        api.on("/trends/recommended.json", (caller, params) -> trends(api));
        api.on("/location/venues.json", (caller, params) -> venues(api, params));
    }

    /** Posts a status: text (with the picture's link, if any), point, venue and reply. */
    static JSONObject update(ApiServer api, ApiServer.Account caller, Map<String, String> params) throws ApiServer.ApiError, JSONException {
        String text = params.get("status");
        if (text == null || text.trim().isEmpty()) {
            throw ApiServer.missing("status");
        }
        String inReplyTo = params.get("in_reply_to_status_id");
        ApiServer.Post to = inReplyTo == null || inReplyTo.isEmpty() ? null : api.find(inReplyTo);
        ApiServer.Post p = api.post(caller, text);
        p.latitude = params.get("lat");
        p.longitude = params.get("long");
        for (ApiServer.Venue v : api.venues) {
            if (v.id.equals(params.get("vid"))) {
                p.venue = v;
            }
        }
        if (to != null) {
            p.commentOn = to;
            to.comments.add(p);
        }
        return api.status(p, caller);
    }

    /**
     * The picture was kept by the multipart reader, which names its path in "pic"; its link is
     * that path on the short link host, URL-encoded as the client decodes it.
     */
    static JSONObject upload(ApiServer.Account caller, Map<String, String> params) throws ApiServer.ApiError, JSONException {
        String path = params.get("pic");
        if (path == null || !path.startsWith("/")) {
            throw ApiServer.missing("pic");
        }
        JSONObject answer = new JSONObject();
        answer.put("upload_image_url", URLEncoder.encode(SHORT_LINK + path, StandardCharsets.UTF_8));
        return answer;
    }

    /** The names of the people the caller follows, for the @ picker. */
    static JSONArray friendNames(ApiServer.Account caller) {
        JSONArray names = new JSONArray();
        for (ApiServer.Account a : caller.following) {
            names.put(a.name);
        }
        return names;
    }

    /** The topics (#...#) of all statuses, the most used first. */
    static JSONObject trends(ApiServer api) throws ApiServer.ApiError, JSONException {
        Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
        for (int i = api.posts.size() - 1; i >= 0; i--) {
            Matcher m = TOPIC.matcher(api.posts.get(i).text);
            while (m.find()) {
                counts.merge(m.group(1), 1, Integer::sum);
            }
        }
        List<Map.Entry<String, Integer>> sorted = new ArrayList<Map.Entry<String, Integer>>(counts.entrySet());
        sorted.sort((a, b) -> b.getValue() - a.getValue());
        JSONArray trends = new JSONArray();
        for (Map.Entry<String, Integer> e : sorted) {
            JSONObject trend = new JSONObject();
            trend.put("name", e.getKey());
            trend.put("query", e.getKey());
            trend.put("total", e.getValue());
            trends.put(trend);
        }
        return new JSONObject().put("trends", trends);
    }

    /**
     * The places the server knows, nearest to lat/long first, those whose name or address holds q
     * when it is given; count and page cut the list.
     */
    static JSONArray venues(ApiServer api, Map<String, String> params) throws ApiServer.ApiError, JSONException {
        String q = params.get("q");
        List<ApiServer.Venue> found = new ArrayList<ApiServer.Venue>();
        for (ApiServer.Venue v : api.venues) {
            if (q == null || q.isEmpty() || v.name.contains(q) || v.address.contains(q)) {
                found.add(v);
            }
        }
        double lat = parse(params.get("lat"));
        double lon = parse(params.get("long"));
        found.sort((a, b) -> Double.compare(distance(a, lat, lon), distance(b, lat, lon)));
        int count = params.containsKey("count") ? Integer.parseInt(params.get("count")) : 20;
        int page = params.containsKey("page") ? Integer.parseInt(params.get("page")) : 1;
        JSONArray places = new JSONArray();
        for (int i = (page - 1) * count; i < found.size() && i < page * count; i++) {
            ApiServer.Venue v = found.get(i);
            JSONObject place = new JSONObject();
            place.put("id", v.id);
            place.put("name", v.name);
            place.put("address", v.address);
            place.put("coordinates", new JSONArray().put(v.latitude).put(v.longitude));
            places.put(place);
        }
        return places;
    }

    private static double parse(String number) {
        try {
            return number == null ? 0 : Double.parseDouble(number);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double distance(ApiServer.Venue v, double lat, double lon) {
        double dLat = Double.parseDouble(v.latitude) - lat;
        double dLon = Double.parseDouble(v.longitude) - lon;
        return dLat * dLat + dLon * dLon;
    }
}
