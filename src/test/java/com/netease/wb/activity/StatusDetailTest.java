package com.netease.wb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.resources.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import standin.AppCase;
import standin.Screens;
import standin.Start;

public class StatusDetailTest extends AppCase {

    @Test
    public void aTappedRowOpensItsDetailWithItsCounts() throws Exception {
        api.follow("alice", "bob");
        long id = api.post("bob", "hello from bob");
        api.commentOn("alice", id, "first comment");

        Activity detail = open();

        assertEquals(StatuesDetailActivity.class, detail.getClass());
        assertEquals("bob", text(detail, R.id.detail_title));
        assertEquals("hello from bob", text(detail, R.id.detail_info));
        assertEquals(detail.getString(R.string.detail_comment, "1"), text(detail, R.id.radioComment));
        assertEquals(detail.getString(R.string.detail_retweet, "0"), text(detail, R.id.radioRetweet));

        // A one-pixel pull puts the header's top at 1 less its height; a pull to exactly that
        // height keeps the content there, below the header.
        ViewGroup pull = (ViewGroup) detail.findViewById(R.id.pulltofresh);
        pull.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        pull.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 2.2f, 0));
        int header = 1 - pull.getChildAt(0).getTop();
        pull.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 2.7f + (header - 1) * 1.7f, 0));
        assertEquals(header, pull.getChildAt(1).getTop());
    }

    @Test
    public void aCommentPostedThereShowsInItsCommentListAndRaisesItsCount() throws Exception {
        api.post("alice", "hello from alice");
        Activity detail = open();

        send(detail, R.id.toolbar_comment, "nice one");
        detail.onOptionsItemSelected(new RoboMenuItem(900));
        Start.follow(detail);

        assertEquals(detail.getString(R.string.detail_comment, "1"), text(detail, R.id.radioComment));
        // A floor shows its text once it is drawn.
        Screens.screenshot(detail, File.createTempFile("detail", ".png"));
        assertTrue(texts(detail.findViewById(R.id.re_co_content)).contains("nice one"));
    }

    @Test
    public void aRetweetShowsOnTheHomeTimeline() throws Exception {
        api.follow("alice", "bob");
        api.post("bob", "hello from bob");
        Activity detail = open();

        send(detail, R.id.toolbar_retweet, "look at this");
        home.findViewById(R.id.base_title_right).performClick();
        ListView list = (ListView) home.findViewById(R.id.ListView);
        TimelineTest.waitFor(home, () -> TimelineTest.statuses(list).size() == 2);

        assertEquals("look at this", TimelineTest.statuses(list).get(0).trim());

        // "+1" retweets with no text: its row shows the status it repeats.
        TimelineTest.row(list, "hello from bob").findViewById(R.id.quick_retweet).performClick();
        TimelineTest.waitFor(home, () -> api.texts("alice").size() == 2);
        home.findViewById(R.id.base_title_right).performClick();
        TimelineTest.waitFor(home, () -> TimelineTest.statuses(list).size() == 3);
        assertEquals("hello from bob", TimelineTest.statuses(list).get(0).trim());
        assertEquals("bob", ((TextView) TimelineTest.row(list, "hello from bob").findViewById(R.id.user_name)).getText().toString());
    }

    @Test
    public void aFavouritedStatusShowsInTheFavouritesListAndUnfavouritingRemovesIt() throws Exception {
        api.post("alice", "hello from alice");
        Activity detail = open();

        detail.findViewById(R.id.toolbar_favorites).performClick();
        Start.follow(detail);
        assertEquals(detail.getString(R.string.favourites_cancle), text(detail, R.id.toolbar_favorites));
        assertEquals(List.of("hello from alice"), favourites(detail));

        detail.findViewById(R.id.toolbar_favorites).performClick();
        Start.follow(detail);
        assertEquals(detail.getString(R.string.favourites), text(detail, R.id.toolbar_favorites));
        // The list first shows the rows it keeps while it asks again; the answer drops the status
        // from what it keeps, so it is gone from the list the next time it opens.
        favourites(detail);
        assertEquals(List.of(), favourites(detail));
    }

    @Test
    public void theImageOpensFullSize() throws Exception {
        Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        api.post("alice", "a picture " + api.picture(out.toByteArray()));
        Activity detail = open();

        detail.findViewById(R.id.detail_attacheimg).performClick();
        ViewImage view = (ViewImage) Screens.next(detail);
        Start.follow(view);

        assertEquals(640, view.bitmap.getWidth());
        assertEquals(480, view.bitmap.getHeight());

        view.findViewById(R.id.imageview_save).performClick();
        String saved = view.getString(R.string.image_saved_toast_text);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith(saved));
        assertTrue(new File(ShadowToast.getTextOfLatestToast().substring(saved.length())).isFile());
    }

    @Test
    public void aStatusWithCommentsShowsItsBuildingBadgeWhichOpensTheCommentsAsFloors() throws Exception {
        long id = api.post("alice", "hello from alice");
        api.commentOn("bob", id, "first floor");
        Activity detail = open();

        TextView badge = (TextView) TimelineTest.row((ListView) home.findViewById(R.id.ListView), "hello from alice").findViewById(R.id.building_sum);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
        badge.performClick();
        assertShowsFloor(home, "first floor");

        // The detail's badge counts and opens the same thread; on a retweet, the quoted original's does.
        assertEquals("1", text(detail, R.id.building_sum));
        detail.findViewById(R.id.layout_isbuilding).performClick();
        assertShowsFloor(detail, "first floor");
        send(detail, R.id.toolbar_retweet, "look at this");
        home.findViewById(R.id.base_title_right).performClick();
        TimelineTest.waitFor(home, () -> TimelineTest.statuses((ListView) home.findViewById(R.id.ListView)).size() == 2);
        Activity retweet = open("look at this");
        assertEquals("1", text(retweet, R.id.root_building_sum));
        retweet.findViewById(R.id.layout_root_isbuilding).performClick();
        assertShowsFloor(retweet, "first floor");
    }

    /** The thread screen that a badge tapped on the screen opened shows the floor. */
    private static void assertShowsFloor(Activity from, String floor) throws Exception {
        BuildingStatuesDetailActivity building = (BuildingStatuesDetailActivity) Start.follow(from);
        // A floor shows its text once it is drawn.
        Screens.screenshot(building, File.createTempFile("building", ".png"));
        assertTrue(texts(building.buildingView).toString(), texts(building.buildingView).contains(floor));
    }

    @Test
    public void aLinkInAStatusOpensThePreviewTheServerMadeOfIt() throws Exception {
        api.post("alice", "read this http://news.example/a1");
        Activity detail = open();

        TextView text = (TextView) detail.findViewById(R.id.detail_info);
        ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[0].onClick(text);
        Activity preview = Start.follow(detail);

        assertEquals(WebLinkedContentActivity.class, preview.getClass());
        assertEquals("read this", text(preview, R.id.artical_title));
    }

    private Activity home;

    /** Signs in as alice and taps the first row of the home timeline; the detail it opens. */
    private Activity open() throws Exception {
        home = TimelineTest.home(TimelineTest.logIn("alice", "alice-pass"));
        ListView list = (ListView) home.findViewById(R.id.ListView);
        int position = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        Activity detail = Screens.next(home);
        Start.follow(detail);
        return detail;
    }

    /** Taps the row of the home timeline that shows the text (a banner may stand above it); the detail it opens. */
    private Activity open(String text) throws Exception {
        ListView list = (ListView) home.findViewById(R.id.ListView);
        for (int position = 0; ; position++) {
            View row = list.getAdapter().getView(position, null, list);
            TextView status = (TextView) row.findViewById(R.id.blogStatus);
            if (status != null && status.getText().toString().trim().equals(text)) {
                list.performItemClick(row, position, list.getAdapter().getItemId(position));
                Activity detail = Screens.next(home);
                Start.follow(detail);
                return detail;
            }
        }
    }

    /** Taps the button of the detail that opens the compose screen, and sends the text from it. */
    private static void send(Activity detail, int button, String text) throws Exception {
        detail.findViewById(button).performClick();
        Activity compose = Screens.next(detail);
        ((TextView) compose.findViewById(R.id.send_edit_postmessage)).setText(text);
        compose.findViewById(R.id.base_title_right).performClick();
        Start.follow(compose);
    }

    /** The statuses of alice's favourites list, as her profile opens it. */
    private static List<String> favourites(Activity from) throws Exception {
        Activity list = Robolectric.buildActivity(TimeLineActivity.class,
                TimeLineActivity.createFavouriteIntent(from, "1", "alice", "alice", 0)).setup().get();
        Start.follow(list);
        list.onOptionsItemSelected(new RoboMenuItem(900));
        Start.follow(list);
        List<String> texts = new ArrayList<String>();
        for (String s : TimelineTest.statuses((ListView) list.findViewById(R.id.ListView))) {
            texts.add(s.trim());
        }
        return texts;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts shown under the view. */
    private static List<String> texts(View v) {
        List<String> texts = new ArrayList<String>();
        if (v.getVisibility() == View.VISIBLE && v instanceof TextView) {
            texts.add(((TextView) v).getText().toString().trim());
        }
        for (int i = 0; v.getVisibility() == View.VISIBLE && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return texts;
    }
}
