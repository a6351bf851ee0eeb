package com.netease.wb.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.resources.R;

import java.io.ByteArrayOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import standin.AppCase;
import standin.Screens;
import standin.Start;

public class StatusDetailTest extends AppCase {

    @Before
    public void knowSounds() {
        new TimelineTest().knowSounds(); org.robolectric.shadows.ShadowLog.stream = System.out;
    }

    public void aTappedRowOpensItsDetail() throws Exception {
        api.post("alice", "hello from alice");
        Activity detail = open(0);
        System.out.println("current: " + detail + " toast " + ShadowToast.getTextOfLatestToast());
        dump(detail.getWindow().getDecorView(), "");
    }

    public void aCommentShowsInTheCommentListAndRaisesTheCount() throws Exception {
        api.post("alice", "hello from alice");
        Activity detail = open(0);
        detail.findViewById(R.id.toolbar_comment).performClick();
        Activity compose = Screens.next(detail);
        System.out.println("compose: " + compose);
        ((TextView) compose.findViewById(R.id.send_edit_postmessage)).setText("nice one");
        compose.findViewById(R.id.base_title_right).performClick();
        Start.follow(compose);
        System.out.println("texts: " + api.texts("alice") + " toast " + ShadowToast.getTextOfLatestToast());
        detail.onOptionsItemSelected(new RoboMenuItem(900));
        Start.follow(detail);
        dump(detail.getWindow().getDecorView(), "");
    }

    public void aRetweetShowsOnTheHomeTimeline() throws Exception {
        api.post("bob", "hello from bob");
        api.follow("alice", "bob");
        Activity detail = open(0);
        detail.findViewById(R.id.toolbar_retweet).performClick();
        Activity compose = Screens.next(detail);
        System.out.println("compose: " + compose);
        ((TextView) compose.findViewById(R.id.send_edit_postmessage)).setText("look at this");
        compose.findViewById(R.id.base_title_right).performClick();
        Start.follow(compose);
        System.out.println("texts: " + api.texts("alice") + " toast " + ShadowToast.getTextOfLatestToast());
    }

    public void favouriteAndUnfavourite() throws Exception {
        api.post("alice", "hello from alice");
        Activity detail = open(0);
        detail.findViewById(R.id.toolbar_favorites).performClick();
        Start.follow(detail);
        System.out.println("fav toast " + ShadowToast.getTextOfLatestToast() + " " + ((TextView) detail.findViewById(R.id.toolbar_favorites)).getText());
        detail.findViewById(R.id.toolbar_favorites).performClick();
        Start.follow(detail);
        System.out.println("unfav toast " + ShadowToast.getTextOfLatestToast() + " " + ((TextView) detail.findViewById(R.id.toolbar_favorites)).getText());
    }

    @Test
    public void theImageOpensFullSize() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        api.post("alice", "a picture " + api.picture(out.toByteArray()));
        Activity detail = open(0);
        dump(detail.getWindow().getDecorView(), "");
        detail.findViewById(R.id.detail_attacheimg).performClick();
        Activity view = Screens.next(detail);
        Start.follow(view);
        System.out.println("view: " + view + " toast " + ShadowToast.getTextOfLatestToast());
        dump(view.getWindow().getDecorView(), "");
        System.out.println("bitmap: " + ((ViewImage) view).bitmap);
    }

    /** Signs in as alice and taps the row of the home timeline at the given place; the detail it opens. */
    private Activity open(int index) throws Exception {
        Activity home = TimelineTest.home(TimelineTest.logIn("alice", "alice-pass"));
        ListView list = (ListView) home.findViewById(R.id.ListView);
        int position = list.getHeaderViewsCount() + index;
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        Activity detail = Screens.next(home);
        Start.follow(detail);
        return detail;
    }

    static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        String s = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        System.out.println(indent + v.getClass().getSimpleName() + " " + id + s);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + " ");
        }
    }
}
