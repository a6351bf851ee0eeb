package com.netease.wb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.blog.service.ResultCode;
import com.netease.resources.R;
import com.netease.wb.app.ErrorMessages;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import standin.ApiServer;
import standin.AppCase;
import standin.Screens;
import standin.Start;

public class NearbyTest extends AppCase {

    @Test
    public void theNearbyListAndMapShowTheStatusesNearTheDevice() throws Exception {
        api.venue("West Lake", "1 Lake Road, Hangzhou", "30.251", "120.171");
        api.post("bob", "near the lake", "30.252", "120.172", null);
        api.post("bob", "far in Beijing", "39.9", "116.4", null);
        Activity screen = logIn("alice", "alice-pass");
        locate(30.25, 120.17);

        NearbyActivity nearby = openNearby(screen);
        locate(30.25, 120.17);
        waitFor(() -> nearby.timeLineActivity != null && !rows(nearby.timeLineActivity.mainList).isEmpty());

        assertEquals(Arrays.asList("near the lake"), rows(nearby.timeLineActivity.mainList));
        assertEquals("1 Lake Road, Hangzhou", nearby.addressView.getText().toString());

        nearby.getTabBar().getChildAt(1).performClick();
        idle(10);
        NearbyWebViewMap map = (NearbyWebViewMap) nearby.getCurrentActivity();
        ShadowWebView page = Shadows.shadowOf(map.webView);
        assertEquals("file:///android_asset/map4.html", page.getLastLoadedUrl());
        String html = asset(map, "map.js") + asset(map, "map_nearby.js");
        for (String function : new String[] {"setIniParam", "onAddControls", "readDataOver", "onLocationSize", "ongetLocationJobj"}) {
            assertTrue(function, html.contains("function " + function + "("));
        }
        // What the page asks of the app once loaded; the app answers by running its functions.
        pageCalls(map.webView, "http://mblog/getIniParams");
        assertTrue(page.getLastLoadedUrl(), page.getLastLoadedUrl().startsWith("javascript:setIniParam(30.25 , 120.17,"));
        waitFor(() -> "javascript:readDataOver()".equals(page.getLastLoadedUrl()));
        pageCalls(map.webView, "http://mblog/getLocationSize");
        assertEquals("javascript:onLocationSize(1)", page.getLastLoadedUrl());
        pageCalls(map.webView, "http://mblog/getLocationJobj/0");
        assertTrue(page.getLastLoadedUrl(), page.getLastLoadedUrl().contains("\"text\":\"near the lake\""));

        pageCalls(map.webView, "http://mblog/popClick/0");
        Activity detail = Screens.next(map);
        assertEquals(StatuesDetailActivity.class, detail.getClass());
    }

    @Test
    public void aShakeListsPeopleAndFollowsOneFromTheList() throws Exception {
        api.stop();
        api = new ApiServer("alice:alice-pass", "bob:bob-pass", "carol:carol-pass");
        api.start(0);
        api.pointAppHere();
        api.follow("alice", "bob");
        api.follow("bob", "carol");
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Shadows.shadowOf(sensors).addSensor(accelerometer);
        Activity screen = logIn("alice", "alice-pass");
        locate(30.25, 120.17);
        NearbyActivity nearby = openNearby(screen);

        nearby.findViewById(R.id.base_title_right).performClick();
        ShaketoFollowed shake = (ShaketoFollowed) Screens.next(nearby);
        ListView list = (ListView) shake.findViewById(R.id.shake_list);
        waitFor(() -> list.getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList("carol"), names(list));

        // A shake of the phone starts a new search on the same screen.
        Shadows.shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] {30, 0, 9.8f}).build());
        Intent shaken = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShaketoFollowed.class.getName(), shaken.getComponent().getClassName());
        ShadowInstrumentation.getInstrumentation().callActivityOnNewIntent(shake, shaken);
        assertEquals(View.GONE, list.getVisibility());
        waitFor(() -> list.getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList("carol"), names(list));

        TextView follow = (TextView) list.getChildAt(0).findViewById(R.id.item_button);
        follow.performClick();
        waitFor(() -> shake.getString(R.string.cancel_follow).equals(follow.getText().toString()));
        assertEquals(shake.getString(R.string.cancel_follow), follow.getText().toString());
    }

    @Test
    public void withoutAFixTheLocationServicePlacesTheDeviceByItsCellTower() throws Exception {
        api.venue("West Lake", "1 Lake Road, Hangzhou", "30.251", "120.171");
        api.post("bob", "near the lake", "30.252", "120.172", null);
        api.beacon("460:0:4321:8765", "30.25", "120.17");
        TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        Shadows.shadowOf(phone).setNetworkOperator("46000");
        GsmCellLocation cell = new GsmCellLocation();
        cell.setLacAndCid(4321, 8765);
        Shadows.shadowOf(phone).setCellLocation(cell);
        Activity screen = logIn("alice", "alice-pass");

        NearbyActivity nearby = openNearby(screen);
        waitFor(() -> nearby.timeLineActivity != null && !rows(nearby.timeLineActivity.mainList).isEmpty());

        assertEquals(Arrays.asList("near the lake"), rows(nearby.timeLineActivity.mainList));
        assertEquals("30.25", nearby.timeLineActivity.getLatitude());
    }

    @Test
    public void aStatusPlaceOpensOnItsMapAndAVenueOnTheVenueMap() throws Exception {
        String lake = api.venue("West Lake", "1 Lake Road, Hangzhou", "30.251", "120.171");
        api.post("bob", "at the lake", null, null, lake);
        api.post("bob", "by the water", "30.252", "120.172", null);
        Activity screen = logIn("alice", "alice-pass");
        locate(30.25, 120.17);
        NearbyActivity nearby = openNearby(screen);
        locate(30.25, 120.17);
        ListView list = (ListView) nearby.timeLineActivity.findViewById(R.id.ListView);
        waitFor(() -> rows(list).size() == 2);

        Activity detail = tapRow(list, "by the water");
        detail.findViewById(R.id.venue_address).performClick();
        BlogDetailsViewMap statusMap = (BlogDetailsViewMap) Screens.next(detail);
        ShadowWebView page = Shadows.shadowOf(statusMap.webView);
        assertEquals("file:///android_asset/map24.html", page.getLastLoadedUrl());
        assertTrue(asset(statusMap, "map24.html").contains("map_place.js"));
        assertTrue(asset(statusMap, "map_place.js").contains("function setMarkerInMap("));
        pageCalls(statusMap.webView, "http://mblog/getIniParams");
        assertTrue(page.getLastLoadedUrl(), page.getLastLoadedUrl().startsWith("javascript:setIniParam(30.252 , 120.172,"));
        pageCalls(statusMap.webView, "http://mblog/getJobj");
        assertTrue(page.getLastLoadedUrl(), page.getLastLoadedUrl().contains("\"text\":\"by the water\""));

        detail = tapRow(list, "at the lake");
        detail.findViewById(R.id.venue_address).performClick();
        TimeLineActivity venue = (TimeLineActivity) Screens.next(detail);
        ListView atVenue = (ListView) venue.findViewById(R.id.ListView);
        waitFor(() -> !rows(atVenue).isEmpty());
        assertEquals(Arrays.asList("at the lake"), rows(atVenue));
        venue.findViewById(R.id.imageMap).performClick();
        VenueMap venueMap = (VenueMap) Screens.next(venue);
        page = Shadows.shadowOf(venueMap.mapView);
        assertEquals("file:///android_asset/map_venue4.html", page.getLastLoadedUrl());
        pageCalls(venueMap.mapView, "http://mblog/getJobj");
        assertTrue(page.getLastLoadedUrl(), page.getLastLoadedUrl().contains("West Lake"));
    }

    /** Taps the row of the list that shows the text; returns the screen it opens. */
    private static Activity tapRow(ListView list, String text) {
        rows(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView status = (TextView) row.findViewById(R.id.blogStatus);
            if (status != null && text.equals(status.getText().toString())) {
                int position = list.getPositionForView(row);
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                return Screens.next((Activity) list.getContext());
            }
        }
        throw new AssertionError("no row " + text + " in " + rows(list));
    }

    @Test
    public void aTowerTheLocationServiceDoesNotKnowLeavesTheListEmptyWithTheFailureShown() throws Exception {
        api.post("bob", "near the lake", "30.252", "120.172", null);
        TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        Shadows.shadowOf(phone).setNetworkOperator("46000");
        GsmCellLocation cell = new GsmCellLocation();
        cell.setLacAndCid(1, 2);
        Shadows.shadowOf(phone).setCellLocation(cell);
        Activity screen = logIn("alice", "alice-pass");
        ShadowToast.reset();

        NearbyActivity nearby = openNearby(screen);
        waitFor(() -> ShadowToast.getLatestToast() != null);

        TimeLineActivity list = nearby.timeLineActivity;
        assertEquals(ErrorMessages.getErrorMessage(ResultCode.TASK_REQUEST), ShadowToast.getTextOfLatestToast());
        assertEquals(list.getString(R.string.location_unknow), list.getTitle().toString());
        assertEquals(null, list.getLatitude());
        assertEquals(Arrays.asList(), rows(list.mainList));
    }

    /** Signs in from the start; on a busy machine the login screen may need longer. */
    private static Activity logIn(String name, String password) throws InterruptedException {
        Activity screen = Start.logIn(name, password);
        for (int i = 0; i < 10 && (screen instanceof LoginActivity || screen instanceof GuideActivity); i++) {
            if (screen instanceof GuideActivity) {
                screen.onBackPressed();
            }
            screen = Start.follow(screen);
        }
        return screen;
    }

    /**
     * Opens the nearby screen as a user does: the micro-life tab, its recommend page, and there
     * the header of the nearby statuses.
     */
    private static NearbyActivity openNearby(Activity tabScreen) throws InterruptedException {
        ((weiboTabActivity) tabScreen).getTabHost().getTabWidget().getTabAt(1).performClick();
        idle(5);
        MicroLifeActivity life = (MicroLifeActivity) ActivityStackManager.getInstance().findActivityByTag(weiboTabActivity.TAB_MICROLIFE);
        life.tabBar.getChildAt(2).performClick();
        waitFor(() -> life.getCurrentActivity() instanceof MicrolifeRecommendActivity
                && ((MicrolifeRecommendActivity) life.getCurrentActivity()).tagListView.getAdapter() != null);
        MicrolifeRecommendActivity recommend = (MicrolifeRecommendActivity) life.getCurrentActivity();
        ExpandableListView groups = (ExpandableListView) recommend.tagListView.getChildAt(0);
        groups.performItemClick(null, groups.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1)), 0);
        return (NearbyActivity) Screens.next(recommend);
    }

    /** The device gets a fix (network provider) at the given point. */
    private static void locate(double latitude, double longitude) {
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Shadows.shadowOf(manager).simulateLocation(here);
    }

    /** The page navigates to a bridge URL, as its script does. */
    private static void pageCalls(WebView webView, String url) {
        Shadows.shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
    }

    private static String asset(Activity activity, String name) throws Exception {
        InputStream in = activity.getAssets().open(name);
        String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        in.close();
        return text;
    }

    private static void idle(int steps) throws InterruptedException {
        for (int i = 0; i < steps; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** Runs the app until the condition holds, for at most about 30 s. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            idle(1);
            Thread.sleep(100);
        }
    }

    private static List<String> rows(ListView list) {
        return texts(list, R.id.blogStatus);
    }

    private static List<String> names(ListView list) {
        return texts(list, R.id.search_name);
    }

    private static List<String> texts(ListView list, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = (TextView) list.getChildAt(i).findViewById(id);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }
}
