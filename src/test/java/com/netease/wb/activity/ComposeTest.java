package com.netease.wb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.resources.R;
import com.netease.wb.widget.EmoticonGrid;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.AppCase;
import standin.Start;

public class ComposeTest extends AppCase {

    private weiboTabActivity tabs;

    /** Logs in as alice and taps the compose tab. */
    private Activity compose() throws Exception {
        tabs = (weiboTabActivity) Start.logIn("alice", "alice-pass");
        tabs.getTabWidget().getTabAt(2).performClick();
        return Start.follow(tabs);
    }

    private static void tapSend(Activity compose, String text) {
        ((TextView) compose.findViewById(R.id.send_edit_postmessage)).setText(text);
        compose.findViewById(R.id.base_title_right).performClick();
    }

    private static void send(Activity compose, String text) throws Exception {
        tapSend(compose, text);
        Start.follow(compose);
    }

    /** Refreshes the home tab from its menu and returns the texts of its rows. */
    private List<String> homeAfterRefresh() throws Exception {
        Activity home = tabs.getLocalActivityManager().getActivity(weiboTabActivity.TAB_MYHOME);
        home.onOptionsItemSelected(new RoboMenuItem(900));
        Start.follow(tabs);
        ListView list = (ListView) home.findViewById(R.id.ListView);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = (TextView) list.getChildAt(i).findViewById(R.id.blogStatus);
            if (text != null) {
                texts.add(text.getText().toString().trim());
            }
        }
        return texts;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void aTypedStatusIsPosted() throws Exception {
        Activity compose = compose();
        assertEquals(SendBlogActivity.class, compose.getClass());

        send(compose, "hello from compose");

        assertTrue(compose.isFinishing());
        assertEquals(Arrays.asList("hello from compose"), api.texts("alice"));
        assertEquals(Arrays.asList("hello from compose"), homeAfterRefresh());
    }

    /**
     * Picks a 64x48 picture from the gallery, taps the given views of the image preview (then
     * Done) and hands the preview's result back to the compose screen.
     */
    private static void pickPicture(Activity compose, int... previewTaps) throws Exception {
        File picture = new File(compose.getCacheDir(), "gallery.png");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        FileOutputStream out = new FileOutputStream(picture);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        compose.findViewById(R.id.send_button_localpicture).performClick();
        Intent gallery = shadowOf(compose).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        shadowOf(compose).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent previewIntent = shadowOf(compose).getNextStartedActivity();
        Activity preview = Robolectric.buildActivity(ImagePreviewActivity.class, previewIntent).setup().get();
        for (int tap : previewTaps) {
            preview.findViewById(tap).performClick();
            Start.follow(preview);
        }
        preview.findViewById(R.id.button_done).performClick();
        idle(500);
        assertTrue(preview.isFinishing());
        shadowOf(compose).receiveResult(previewIntent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
    }

    /** The picture the server serves at the link. */
    private static Bitmap served(String link) throws Exception {
        InputStream in = new URL(link).openStream();
        Bitmap picture = BitmapFactory.decodeStream(in);
        in.close();
        return picture;
    }

    @Test
    public void aStatusWithAPictureFromTheGalleryIsPosted() throws Exception {
        Activity compose = compose();
        pickPicture(compose);
        send(compose, "with a picture");

        assertEquals(Arrays.asList("with a picture http://126.fm/u1"), api.texts("alice"));
        assertEquals(Arrays.asList("with a picture http://126.fm/u1"), homeAfterRefresh());
        assertEquals(64, served("http://126.fm/u1").getWidth());
        assertEquals(48, served("http://126.fm/u1").getHeight());
    }

    @Test
    public void aTurnTheRefusedCameraSdkCannotMakeLeavesThePictureAsPicked() throws Exception {
        Activity compose = compose();
        pickPicture(compose, R.id.button_right);
        send(compose, "turned");

        assertEquals(Arrays.asList("turned http://126.fm/u1"), api.texts("alice"));
        assertEquals(64, served("http://126.fm/u1").getWidth());
        assertEquals(48, served("http://126.fm/u1").getHeight());
    }

    @Test
    public void anEmptyBlankOrTooLongTextIsRefusedBeforeAnyRequest() throws Exception {
        Activity compose = compose();
        tapSend(compose, "");
        assertEquals(compose.getString(R.string.please_edit_somethie), ShadowToast.getTextOfLatestToast());
        tapSend(compose, "   ");
        assertEquals(compose.getString(R.string.please_edit_somethie), ShadowToast.getTextOfLatestToast());
        tapSend(compose, new String(new char[164]).replace('\0', 'x'));
        assertEquals(compose.getString(R.string.STR_WARNING_WRITE_FAIL), ShadowToast.getTextOfLatestToast());
        Start.follow(compose);

        assertFalse(compose.isFinishing());
        assertFalse(api.paths.contains("/statuses/update.json"));
        assertTrue(api.texts("alice").isEmpty());
    }

    /** Answers the send failure dialog with "wait for send". */
    private static void waitForSend() {
        AlertDialog failure = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        failure.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(3000);
    }

    @Test
    public void postsMadeWhileTheServerIsDownGoToTheOutboxToBeResentOrCleared() throws Exception {
        Activity compose = compose();
        int port = Integer.parseInt(System.getProperty("wb.api.base").replaceAll(".*:", ""));
        api.stop();
        send(compose, "offline post");
        waitForSend();
        tabs.getTabWidget().getTabAt(2).performClick();
        send(Start.follow(tabs), "second one");
        waitForSend();

        NotificationManager notifications = (NotificationManager) compose.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent open = null;
        for (Notification n : shadowOf(notifications).getAllNotifications()) {
            Intent target = shadowOf(n.contentIntent).getSavedIntent();
            if (WaitForSendBlogActivity.class.getName().equals(target.getComponent().getClassName())) {
                open = target;
            }
        }
        Activity outbox = Robolectric.buildActivity(WaitForSendBlogActivity.class, open).setup().get();
        ListView list = (ListView) outbox.findViewById(R.id.wait_for_list);
        shadowOf(list).populateItems();
        assertEquals(2, list.getCount());
        assertEquals("offline post", ((TextView) list.getChildAt(1).findViewById(R.id.wait_for_content)).getText().toString());

        api.start(port);
        list.getChildAt(1).findViewById(R.id.send_btn).performClick();
        Start.follow(outbox);
        assertEquals(Arrays.asList("offline post"), api.texts("alice"));
        assertEquals(1, list.getCount());

        outbox.findViewById(R.id.base_title_right).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals(0, list.getCount());
        assertEquals(Arrays.asList("offline post"), api.texts("alice"));
    }

    @Test
    public void aTextLeftUnsentIsKeptAsADraft() throws Exception {
        Activity compose = compose();
        ((TextView) compose.findViewById(R.id.send_edit_postmessage)).setText("half written");
        compose.onBackPressed();
        assertEquals(compose.getString(R.string.draft_saved), ShadowToast.getTextOfLatestToast());

        tabs.getTabWidget().getTabAt(2).performClick();
        Activity again = Start.follow(tabs);

        assertEquals("half written", ((TextView) again.findViewById(R.id.send_edit_postmessage)).getText().toString());
    }

    /** Taps a picker button of the compose screen, picks the first row and hands the pick back. */
    private static void pickFirstRow(Activity compose, int button, int insert) throws Exception {
        compose.findViewById(button).performClick();
        Activity picker = Start.follow(compose);
        assertEquals(SelectActivity.class, picker.getClass());
        ListView list = (ListView) picker.findViewById(R.id.listView);
        list.performItemClick(null, 0, 0);
        if (insert != 0) {
            picker.findViewById(insert).performClick();
        }
        assertTrue(picker.isFinishing());
        shadowOf(compose).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void thePickersInsertAFollowedNameAndAHotTopic() throws Exception {
        api.follow("alice", "bob");
        api.post("bob", "#spring# is here");
        Activity compose = compose();

        pickFirstRow(compose, R.id.send_button_selectperson, R.id.personInsert);
        pickFirstRow(compose, R.id.send_button_selecttopic, 0);

        assertEquals("@bob #spring# ", ((TextView) compose.findViewById(R.id.send_edit_postmessage)).getText().toString()
                .replaceAll(" +", " "));
    }

    @Test
    public void aPlacePickedNearTheDeviceGoesWithTheStatus() throws Exception {
        String lake = api.venue("West Lake", "1 Lake Road, Hangzhou", "30.251", "120.171");
        api.venue("Far Hill", "9 Hill Road, Beijing", "39.9", "116.4");
        api.beacon("460:0:4321:8765", "30.25", "120.17");
        TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setNetworkOperator("46000");
        GsmCellLocation cell = new GsmCellLocation();
        cell.setLacAndCid(4321, 8765);
        shadowOf(phone).setCellLocation(cell);
        Activity compose = compose();

        compose.findViewById(R.id.send_location_address).performClick();
        Activity places = Start.follow(compose);
        assertEquals(PostLocationList.class, places.getClass());
        ListView nearby = (ListView) places.findViewById(R.id.locationline);
        // Locating the device and searching places may take longer than Start.follow waits.
        for (int i = 0; i < 20 && nearby.getCount() <= 1; i++) {
            Thread.sleep(500);
            Start.follow(places);
        }
        shadowOf(nearby).populateItems();
        nearby.performItemClick(nearby.getChildAt(0), 0, 0);
        shadowOf(compose).receiveResult(places.getIntent(), shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
        assertEquals("West Lake", ((TextView) compose.findViewById(R.id.send_location_address)).getText().toString());
        send(compose, "by the lake");

        assertEquals(Arrays.asList("by the lake"), api.texts("alice"));
        assertEquals(Arrays.asList(lake), api.venueIds("alice"));
    }

    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void anEmoticonPickedFromItsPanelGoesWithTheText() throws Exception {
        Activity compose = compose();
        ((TextView) compose.findViewById(R.id.send_edit_postmessage)).setText("hi ");
        ((EditText) compose.findViewById(R.id.send_edit_postmessage)).setSelection(3);
        compose.findViewById(R.id.send_button_emoGrid).performClick();
        idle(300);
        View panel = compose.findViewById(R.id.send_emoticonView);
        assertEquals(View.VISIBLE, panel.getVisibility());
        panel.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        panel.layout(0, 0, 480, 400);
        EmoticonGrid grid = find(panel, EmoticonGrid.class);
        grid.performItemClick(null, 0, 0);
        String text = ((TextView) compose.findViewById(R.id.send_edit_postmessage)).getText().toString();
        assertTrue(text, text.matches("hi \\[.+\\]"));
        send(compose, text);

        assertEquals(Arrays.asList(text), api.texts("alice"));
    }

    @Test
    public void aPhotoFromTheCameraIsPosted() throws Exception {
        Activity compose = compose();
        compose.findViewById(R.id.send_button_camerapicture).performClick();
        Intent camera = shadowOf(compose).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera app writes its photo where the request asks.
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        OutputStream out = compose.getContentResolver().openOutputStream((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        shadowOf(compose).receiveResult(camera, Activity.RESULT_OK, null);
        Intent previewIntent = shadowOf(compose).getNextStartedActivity();
        Activity preview = Robolectric.buildActivity(ImagePreviewActivity.class, previewIntent).setup().get();
        preview.findViewById(R.id.button_done).performClick();
        idle(500);
        shadowOf(compose).receiveResult(previewIntent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        send(compose, "a photo");

        assertEquals(Arrays.asList("a photo http://126.fm/u1"), api.texts("alice"));
        assertEquals(40, served("http://126.fm/u1").getWidth());
    }
}
