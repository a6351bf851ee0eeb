package standin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Endpoints of the stand-in API server for places: the statuses posted near a point or at a venue
 * (the nearby list and map), the people near a point and the place a client reports. Statuses
 * carry a place (a geo point or a venue), accounts the place they last reported. (The people a
 * shake suggests come from /users/suggestions.json, which DiscoverEndpoints serves.)
 *
 * It is also the stand-in for the location and map services the client calls at their own hosts,
 * whose requests reach this server as the app's HTTP proxy: the location service
 * (POST www.google.com/loc/json) places the cell towers and Wi-Fi access points the server knows,
 * the geocoder (maps.google.com/maps/api/geocode/json) names a point by the nearest known venue,
 * and the static map (maps.google.com/maps/api/staticmap) is a plain picture with the marker in
 * its middle.
 */
final class NearbyEndpoints {

    /** How far (km) a status or a person may be from a point to count as near it. */
    static final double NEAR_KM = 5;

    private NearbyEndpoints() {
    }

    static void register(ApiServer api) {
        api.on("/statuses/location_timeline.json", (caller, params) -> TimelineEndpoints.page(api, located(api, params), params, caller));
        api.on("/location/search_neighbors.json", (caller, params) -> neighbours(api, api.signedIn(caller), params));
        api.on("/location/report.json", (caller, params) -> report(api, api.signedIn(caller), params));
        api.on("/loc/json", (caller, params) -> locate(api, params));
        api.on("/maps/api/geocode/json", (caller, params) -> geocode(api, params));
        api.on("/maps/api/staticmap", (caller, params) -> staticMap(params));
    }

    /** The statuses at the venue vid, or else those near lat/long, oldest first. */
    static List<ApiServer.Post> located(ApiServer api, Map<String, String> params) throws ApiServer.ApiError {
        String vid = params.get("vid");
        double[] point = vid == null || vid.isEmpty() ? point(params.get("lat"), params.get("long")) : null;
        if (point == null && (vid == null || vid.isEmpty())) {
            throw ApiServer.missing("lat");
        }
        List<ApiServer.Post> found = new ArrayList<ApiServer.Post>();
        for (ApiServer.Post p : api.posts) {
            if (p.commentOn != null) {
                continue;
            }
            if (point == null ? p.venue != null && p.venue.id.equals(vid) : near(place(p), point)) {
                found.add(p);
            }
        }
        return found;
    }

    /** The other accounts whose reported place is near lat/long, nearest first. */
    static JSONArray neighbours(ApiServer api, ApiServer.Account caller, Map<String, String> params) throws ApiServer.ApiError, JSONException {
        double[] point = point(params.get("lat"), params.get("long"));
        if (point == null) {
            throw ApiServer.missing("lat");
        }
        List<ApiServer.Account> found = new ArrayList<ApiServer.Account>();
        for (ApiServer.Account a : api.accounts.values()) {
            if (a != caller && near(place(a), point)) {
                found.add(a);
            }
        }
        found.sort((a, b) -> Double.compare(km(place(a), point), km(place(b), point)));
        JSONArray users = new JSONArray();
        for (ApiServer.Account a : found) {
            JSONObject user = api.user(a, caller);
            ApiServer.Post latest = latest(api, a);
            if (latest != null) {
                user.put("status", api.status(latest, caller));
            }
            users.put(user);
        }
        return users;
    }

    /** Keeps lat/long as the caller's place; answers the ids of the statuses near it. */
    static JSONObject report(ApiServer api, ApiServer.Account caller, Map<String, String> params) throws ApiServer.ApiError, JSONException {
        double[] point = point(params.get("lat"), params.get("long"));
        if (point == null) {
            throw ApiServer.missing("lat");
        }
        caller.latitude = params.get("lat");
        caller.longitude = params.get("long");
        JSONArray ids = new JSONArray();
        for (ApiServer.Post p : located(api, params)) {
            ids.put(String.valueOf(p.id));
        }
        return new JSONObject().put("status", ids);
    }

    /**
     * The location service: the place of the first cell tower ("mcc:mnc:lac:cid") or Wi-Fi access
     * point (its MAC address) of the posted JSON that the server knows; an empty answer when it
     * knows none.
     */
    static JSONObject locate(ApiServer api, Map<String, String> params) throws ApiServer.ApiError, JSONException {
        if (params.get("body") == null) {
            throw ApiServer.missing("body");
        }
        JSONObject request = new JSONObject(params.get("body"));
        List<String> keys = new ArrayList<String>();
        JSONArray cells = request.optJSONArray("cell_towers");
        for (int i = 0; cells != null && i < cells.length(); i++) {
            JSONObject c = cells.getJSONObject(i);
            keys.add(c.optInt("mobile_country_code") + ":" + c.optInt("mobile_network_code") + ":"
                    + c.optInt("location_area_code") + ":" + c.optInt("cell_id"));
        }
        JSONArray wifi = request.optJSONArray("wifi_towers");
        for (int i = 0; wifi != null && i < wifi.length(); i++) {
            keys.add(wifi.getJSONObject(i).optString("mac_address"));
        }
        for (String key : keys) {
            String[] place = api.beacons.get(key);
            if (place != null) {
                JSONObject location = new JSONObject();
                location.put("latitude", place[0]);
                location.put("longitude", place[1]);
                return new JSONObject().put("location", location);
            }
        }
        return new JSONObject();
    }

    /** The geocoder: the address of the known venue nearest to latlng, if one is near. */
    static JSONObject geocode(ApiServer api, Map<String, String> params) throws ApiServer.ApiError, JSONException {
        String latlng = params.get("latlng");
        int comma = latlng == null ? -1 : latlng.indexOf(',');
        double[] point = comma < 0 ? null : point(latlng.substring(0, comma), latlng.substring(comma + 1));
        if (point == null) {
            throw ApiServer.missing("latlng");
        }
        ApiServer.Venue nearest = null;
        for (ApiServer.Venue v : api.venues) {
            double[] at = point(v.latitude, v.longitude);
            if (near(at, point) && (nearest == null || km(at, point) < km(point(nearest.latitude, nearest.longitude), point))) {
                nearest = v;
            }
        }
        JSONObject answer = new JSONObject();
        JSONArray results = new JSONArray();
        if (nearest != null) {
            results.put(new JSONObject().put("formatted_address", nearest.address));
        }
        answer.put("status", nearest != null ? "OK" : "ZERO_RESULTS");
        answer.put("results", results);
        return answer;
    }

    /** The static map: a plain picture of the asked size (WxH) with the marker in its middle. */
    static ApiServer.Bytes staticMap(Map<String, String> params) throws ApiServer.ApiError {
        String size = params.get("size");
        int x = size == null ? -1 : size.indexOf('x');
        if (x < 0) {
            throw ApiServer.missing("size");
        }
        int width = Math.max(1, Math.min(1024, Integer.parseInt(size.substring(0, x))));
        int height = Math.max(1, Math.min(1024, Integer.parseInt(size.substring(x + 1))));
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xE8E4D8));
        g.fillRect(0, 0, width, height);
        g.setColor(new Color(0xD04030));
        g.fillOval(width / 2 - 6, height / 2 - 6, 12, 12);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new ApiServer.Bytes("image/png", out.toByteArray());
    }

    /** The status's place: its venue's coordinates, or else its geo point; null when it has none. */
    static double[] place(ApiServer.Post p) {
        return p.venue != null ? point(p.venue.latitude, p.venue.longitude) : point(p.latitude, p.longitude);
    }

    static double[] place(ApiServer.Account a) {
        return point(a.latitude, a.longitude);
    }

    private static ApiServer.Post latest(ApiServer api, ApiServer.Account a) {
        for (int i = api.posts.size() - 1; i >= 0; i--) {
            if (api.posts.get(i).author == a && api.posts.get(i).commentOn == null) {
                return api.posts.get(i);
            }
        }
        return null;
    }

    static double[] point(String latitude, String longitude) {
        try {
            return latitude == null || longitude == null ? null
                    : new double[] {Double.parseDouble(latitude), Double.parseDouble(longitude)};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static boolean near(double[] a, double[] b) {
        return a != null && b != null && km(a, b) <= NEAR_KM;
    }

    /** Great-circle distance in km; a missing place is infinitely far. */
    static double km(double[] a, double[] b) {
        if (a == null || b == null) {
            return Double.MAX_VALUE;
        }
        double dLat = Math.toRadians(b[0] - a[0]);
        double dLon = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }
}
