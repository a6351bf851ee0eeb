package com.netease.wb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;

import com.netease.config.app.Logger;
import com.netease.location.CommonUtils;
import com.netease.resources.R;
import com.netease.wb.provider.AccountManager;
import com.netease.wb.provider.MessageProvider;
import com.netease.wb.service.WeiboWidgetService;
import com.netease.wb.skin.SkinManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import standin.AppCase;
import standin.MessageEndpoints;
import standin.PushServer;
import standin.Start;

public class SettingsTest extends AppCase {

    /** Positions in the "more" list (R.array.e_more_items). */
    private static final int SETTINGS = 0, ACCOUNTS = 1, ABOUT = 4, SKIN = 6, EMAIL_ASSISTANT = 7, LOGOUT = 8,
            EXIT = 9;

    @After
    public void backToTheDefaultSkin() {
        // The chosen skin is kept in a static of SkinManager, which outlives the test's process.
        SkinManager.setSkin(RuntimeEnvironment.getApplication(), SkinManager.SKIN_RED);
    }

    @Test
    public void theMenuOfTheHomeTabOpensMoreWhichReachesSettingsAccountsAndAbout() throws Exception {
        Activity tab = logIn("alice", "alice-pass");

        Activity more = more(tab);
        assertEquals(MoreIndexAacivity.class, more.getClass());

        assertEquals(SettingActivity.class, entry(more, SETTINGS).getClass());
        assertEquals(AccountMgrActivity.class, entry(more, ACCOUNTS).getClass());
        Activity about = entry(more, ABOUT);
        assertEquals(AboutFeedBackActivity.class, about.getClass());
        assertTrue(((TextView) about.findViewById(R.id.version_message)).getText().toString().contains("1.2.4"));
        about.findViewById(R.id.recommendation).performClick();
        assertEquals(RecommendActivity.class, Start.follow(about).getClass());
    }

    @Test
    public void aFontSizeChosenInSettingsShowsOnTheTimeline() throws Exception {
        api.post("alice", "a status in the chosen size");
        Activity tab = logIn("alice", "alice-pass");
        TextView row = text(tab, "a status in the chosen size");
        assertEquals(sp(tab, 16), row.getTextSize(), 0.01);

        PreferenceActivity settings = (PreferenceActivity) entry(more(tab), SETTINGS);
        tapPreference(settings, SettingActivity.KEY_TEXT_SIZE);
        choose(3); // 特大, 20

        assertEquals(20, SettingActivity.getTextSize(settings));
        assertEquals(sp(tab, 20), row.getTextSize(), 0.01);
    }

    @Test
    public void textOnlyBrowsingChosenInSettingsHidesTheTimelinesAvatars() throws Exception {
        api.post("alice", "a status to browse");
        Activity tab = logIn("alice", "alice-pass");
        assertEquals(View.VISIBLE, avatar(text(tab, "a status to browse")).getVisibility());

        PreferenceActivity settings = (PreferenceActivity) entry(more(tab), SETTINGS);
        tapPreference(settings, SettingActivity.KEY_BROWSE_MODE);
        choose(2); // text only

        assertEquals(View.GONE, avatar(text(tab, "a status to browse")).getVisibility());
    }

    /** The avatar of the timeline row that holds the view. */
    private static View avatar(View inRow) {
        while (inRow.findViewById(R.id.ImageProfile) == null) {
            inRow = (View) inRow.getParent();
        }
        return inRow.findViewById(R.id.ImageProfile);
    }

    @Test
    public void theRefreshTimeChosenInSettingsSpacesTheTabScreensUnreadChecks() throws Exception {
        weiboTabActivity tab = (weiboTabActivity) logIn("alice", "alice-pass");
        PreferenceActivity settings = (PreferenceActivity) entry(more(tab), SETTINGS);
        tapPreference(settings, SettingActivity.KEY_REFRESH_TIME);
        choose(3); // ten minutes

        // A beat of the tab screen's timer: it checks now and asks for the next beat then.
        assertEquals(600000, new HeartbeatListener(tab).onHeartBeat());
    }

    @Test
    public void noticeHoursChosenInSettingsHoldBackTheNoticeOfNewMessagesOutsideThem() throws Exception {
        api.follow("bob", "alice");
        weiboTabActivity tab = (weiboTabActivity) logIn("bob", "bob-pass");
        PreferenceActivity settings = (PreferenceActivity) entry(more(tab), SETTINGS);
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        noticeHours(settings, (hour + 1) % 24, (hour + 2) % 24);
        // Bob leaves the app: its counts now come as notices.
        tab.onPause();
        ShadowNotificationManager notices = Shadows.shadowOf((NotificationManager) tab.getSystemService(Context.NOTIFICATION_SERVICE));

        api.post("alice", "while bob is away");
        MessageEndpoints.send(api, "alice", "bob", "are you there?");
        tab.postDelayedRefresh();
        MessagesTest.waitFor(() -> tab.lastCount == 1);
        assertEquals(0, notices.size());

        noticeHours(settings, (hour + 23) % 24, (hour + 1) % 24);
        tab.postDelayedRefresh();
        MessagesTest.waitFor(() -> notices.size() == 1);
        assertEquals(1, notices.size());
    }

    /** Sets the hours notices may come in, from one whole hour to another, in the settings' dialog. */
    private static void noticeHours(PreferenceActivity settings, int start, int end) {
        tapPreference(settings, SettingActivity.KEY_TIP_TIME);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TimePicker from = (TimePicker) dialog.findViewById(R.id.start_picker);
        TimePicker to = (TimePicker) dialog.findViewById(R.id.end_picker);
        from.setCurrentHour(start);
        from.setCurrentMinute(0);
        to.setCurrentHour(end);
        to.setCurrentMinute(0);
        dialog.findViewById(R.id.bt_sure).performClick();
    }

    @Test
    public void feedbackFromAboutOpensComposeWithTheVersionAndPostsIt() throws Exception {
        Activity tab = logIn("alice", "alice-pass");
        AboutFeedBackActivity about = (AboutFeedBackActivity) entry(more(tab), ABOUT);
        about.findViewById(R.id.feed_back).performClick();
        about.feedbackListView.performItemClick(null, 0, 0);
        Activity compose = Start.follow(about);
        String text = ((TextView) compose.findViewById(R.id.send_edit_postmessage)).getText().toString();
        assertTrue(text, text.startsWith(compose.getString(R.string.back_feed_content, CommonUtils.getVersionAndBuildInfo(compose), Build.MODEL, Build.VERSION.RELEASE)));

        compose.findViewById(R.id.base_title_right).performClick();
        Start.follow(compose);
        assertEquals(Arrays.asList(text), api.texts("alice"));
    }

    @Test
    public void theLogIsOfferedByMailWithItsZipServedToTheMailApp() throws Exception {
        // The zipped log on the memory card, where the logger keeps it.
        File zip = Logger.getLogFile("netease_weibo_log.zip");
        zip.getParentFile().mkdirs();
        Files.write(zip.toPath(), "zipped log".getBytes(StandardCharsets.UTF_8));
        Activity tab = logIn("alice", "alice-pass");
        AboutFeedBackActivity about = (AboutFeedBackActivity) entry(more(tab), ABOUT);
        about.findViewById(R.id.feed_back).performClick();
        about.feedbackListView.performItemClick(null, 1, 1);

        Intent chooser = Shadows.shadowOf(about).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        InputStream attached = about.getContentResolver().openInputStream((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("zipped log", new String(attached.readAllBytes(), StandardCharsets.UTF_8));
        attached.close();
    }

    @Test
    public void theEmailAssistantFromMoreTurnsOnTheNewMailReminderThatSettingsShows() throws Exception {
        Activity tab = logIn("alice", "alice-pass");
        Activity assistant = entry(more(tab), EMAIL_ASSISTANT);
        assertEquals(EmailAssistantSettingActivity.class, assistant.getClass());
        ListView list = (ListView) assistant.findViewById(R.id.mylist);
        View row = list.getAdapter().getView(0, null, list);
        assertFalse(((CheckBox) row.findViewById(R.id.email_check)).isChecked());

        row.performClick();
        assertTrue(((CheckBox) row.findViewById(R.id.email_check)).isChecked());
        PreferenceActivity settings = (PreferenceActivity) entry(more(tab), SETTINGS);
        assertTrue(((CheckBoxPreference) settings.findPreference(SettingActivity.KEY_NEW_MAIL_REMINDER)).isChecked());
    }

    @Test
    public void switchingToASecondStoredAccountShowsItsTimelineAndRemovingOneDropsIt() throws Exception {
        api.post("alice", "written by alice");
        api.post("bob", "written by bob");
        Activity tab = logIn("alice", "alice-pass");
        Activity accounts = entry(more(tab), ACCOUNTS);

        accounts.findViewById(R.id.accmgr_add).performClick();
        Activity login = Start.follow(accounts);
        ((TextView) login.findViewById(R.id.UserName)).setText("bob");
        ((TextView) login.findViewById(R.id.PassWord)).setText("bob-pass");
        login.findViewById(R.id.Login).performClick();
        tab = Start.follow(login);
        assertEquals(weiboTabActivity.class, tab.getClass());
        assertNotNull(text(tab, "written by bob"));
        assertNull(text(tab, "written by alice"));

        accounts = entry(more(tab), ACCOUNTS);
        ListView list = (ListView) accounts.findViewById(R.id.accmgr_list);
        assertEquals(2, list.getCount());
        list.performItemClick(null, position(list, "alice"), 0);
        tab = Start.follow(accounts);
        assertEquals(weiboTabActivity.class, tab.getClass());
        assertNotNull(text(tab, "written by alice"));
        assertNull(text(tab, "written by bob"));
        assertEquals("alice", AccountManager.getInstance(tab).findLastLoginAccount().account);

        accounts = entry(more(tab), ACCOUNTS);
        list = (ListView) accounts.findViewById(R.id.accmgr_list);
        layout(accounts);
        list.getChildAt(position(list, "bob")).findViewById(R.id.accmgr_item_button).performClick();
        button(DialogInterface.BUTTON_POSITIVE);
        Start.follow(accounts);
        assertEquals(1, list.getCount());
        assertNull(AccountManager.getInstance(tab).findAccount("bob"));
        assertFalse(accounts.isFinishing());
    }

    @Test
    public void clearingTheCacheEmptiesTheStoredTimeline() throws Exception {
        api.post("alice", "a cached status");
        Activity tab = logIn("alice", "alice-pass");
        assertTrue(cachedTimeline(tab) > 0);

        PreferenceActivity settings = (PreferenceActivity) entry(more(tab), SETTINGS);
        tapPreference(settings, SettingActivity.KEY_CLEAR_CACHE);
        button(DialogInterface.BUTTON_POSITIVE);
        Start.follow(settings);

        assertEquals(0, cachedTimeline(tab));
        assertEquals(settings.getString(R.string.clear_catch_ok), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theUpdateCheckOffersANewerReleaseOnlyWhenTheServerHasOne() throws Exception {
        Activity tab = logIn("alice", "alice-pass");
        PreferenceActivity settings = (PreferenceActivity) entry(more(tab), SETTINGS);

        tapPreference(settings, SettingActivity.KEY_CHECK_NEW_VERSION);
        Start.follow(settings);
        assertEquals(settings.getString(R.string.check_new_version_no), ShadowToast.getTextOfLatestToast());

        api.release("1.10", "http://download.example/wb-1.10.apk");
        tapPreference(settings, SettingActivity.KEY_CHECK_NEW_VERSION);
        Start.follow(settings);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        assertEquals(settings.getString(R.string.new_version), Shadows.shadowOf(offer).getMessage());
        button(DialogInterface.BUTTON_POSITIVE);
        Intent download = Shadows.shadowOf(settings).getNextStartedActivity();
        assertEquals("http://download.example/wb-1.10.apk", download.getDataString());
    }

    @Test
    public void aSkinChosenOnTheMoreScreenRepaintsTheOpenScreens() throws Exception {
        Activity tab = logIn("alice", "alice-pass");
        Activity more = more(tab);
        View list = ((ViewGroup) more.findViewById(R.id.base_content)).getChildAt(0);
        assertEquals(more.getResources().getColor(R.color.bg), ((ColorDrawable) list.getBackground()).getColor());

        entry(more, SKIN);
        AlertDialog skins = (AlertDialog) ShadowDialog.getLatestDialog();
        skins.getListView().performItemClick(null, 1, 1); // 黑珍珠
        Start.follow(more);

        assertEquals(SkinManager.SKIN_BLACK, SkinManager.getSkin(more));
        assertEquals(more.getResources().getColor(R.color.skin_dark_bg), ((ColorDrawable) list.getBackground()).getColor());
    }

    @Test
    public void logoutShowsTheLoginScreenAndTheNextStartStaysThere() throws Exception {
        Activity tab = logIn("alice", "alice-pass");
        Activity more = more(tab);
        entry(more, LOGOUT);
        button(DialogInterface.BUTTON_POSITIVE);

        assertEquals(LoginActivity.class, Start.follow(more).getClass());
        assertTrue(tab.isFinishing());
        assertEquals(LoginActivity.class, Start.launch().getClass());
    }

    @Test
    public void exitClosesEveryScreen() throws Exception {
        Activity tab = logIn("alice", "alice-pass");
        Activity more = more(tab);
        entry(more, EXIT);
        button(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(more.isFinishing());

        entry(more, EXIT);
        button(DialogInterface.BUTTON_POSITIVE);
        assertTrue(more.isFinishing());
        assertTrue(tab.isFinishing());
    }

    @Test
    public void theFirstRunGuideStartsWithItsWordedButton() throws Exception {
        Activity login = Start.launch();
        ((TextView) login.findViewById(R.id.UserName)).setText("alice");
        ((TextView) login.findViewById(R.id.PassWord)).setText("alice-pass");
        login.findViewById(R.id.Login).performClick();
        Activity guide = Start.follow(login);
        for (int i = 0; i < 3 && guide instanceof LoginActivity; i++) {
            guide = Start.follow(login); // the first sign-in of a run can outlast one wait
        }
        assertEquals(GuideActivity.class, guide.getClass());

        ((GuideActivity) guide).flipper.setDisplayedChild(GuideActivity.PAGE_COUNT - 1); // swiped to the last page
        TextView start = text(guide, guide.getString(R.string.e_guide_start));
        assertNotNull(start);
        start.performClick();
        assertEquals(weiboTabActivity.class, Start.follow(guide).getClass());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void theLoginScreenOpensTheRegistrationPage() throws Exception {
        Activity login = Start.launch();
        login.findViewById(R.id.regSubmit).performClick();
        Activity register = Start.follow(login);

        assertEquals(RegisterActivity.class, register.getClass());
        WebView page = (WebView) ((ViewGroup) register.findViewById(R.id.base_content)).getChildAt(0);
        assertTrue(Shadows.shadowOf(page).getLastLoadedUrl().startsWith("https://reg.portal.example/reg/regClient.jsp"));
    }

    @Test
    public void theWidgetWithoutAnAccountShowsNoStatusAndOffersLoginOrRegister() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = Shadows.shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(WeiBlogWidgetProvider.class, R.layout.weibo_widget);
        widgetService(app);
        View widget = widgets.getViewFor(id);
        assertEquals(app.getString(R.string.e_widget_empty), ((TextView) widget.findViewById(R.id.widget_text)).getText().toString());
        widget.findViewById(R.id.widget_layout).performClick();
        Intent tapped = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(EmptyStartActivity.class.getName(), tapped.getComponent().getClassName());
        Activity empty = Robolectric.buildActivity(EmptyStartActivity.class, tapped).setup().get();
        button(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(RegisterActivity.class, Start.follow(empty).getClass());
    }

    @Test
    public void theWidgetShowsTheNewestCommentToMeAndFollowsTheListWhenANewerOneIsLoaded() throws Exception {
        long status = api.post("bob", "bob's status");
        api.commentOn("alice", status, "nice one");
        weiboTabActivity tabs = MessagesTest.logIn("bob", "bob-pass");
        MessageMgrActivity messages = MessagesTest.openMessagesTab(tabs);
        messages.getTabBar().getTabView(messages.getTabBar().indexOfTab(MessageMgrActivity.TAB_COMMENT_TO_ME)).performClick();
        Start.follow(tabs);
        TimeLineActivity comments = (TimeLineActivity) messages.getCurrentActivity();
        View page = comments.getWindow().getDecorView();
        MessagesTest.waitFor(() -> MessagesTest.texts(page).contains("nice one"));

        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).clearStartedServices();
        ShadowAppWidgetManager widgets = Shadows.shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(WeiBlogWidgetProvider.class, R.layout.weibo_widget);
        widgetService(app);
        assertEquals("alice", ((TextView) widgets.getViewFor(id).findViewById(R.id.widget_name)).getText().toString());
        assertEquals("nice one", ((TextView) widgets.getViewFor(id).findViewById(R.id.widget_text)).getText().toString());

        // A reload still running (the tab's own, after the switch) would swallow the next one.
        MessagesTest.waitFor(() -> !comments.refreshing);
        api.commentOn("alice", status, "a newer one");
        comments.scrollToTop();
        MessagesTest.waitFor(() -> ((TextView) widgets.getViewFor(id).findViewById(R.id.widget_text)).getText().toString().equals("a newer one"));
        assertEquals("a newer one", ((TextView) widgets.getViewFor(id).findViewById(R.id.widget_text)).getText().toString());
    }

    @Test
    public void withMessageNoticesTurnedOffInSettingsAPushedMessageRaisesNoneWhileAMentionStillDoes() throws Exception {
        PushServer push = new PushServer(api);
        Activity tab = logIn("bob", "bob-pass");
        PreferenceActivity settings = (PreferenceActivity) entry(more(tab), SETTINGS);
        tapPreference(settings, SettingActivity.KEY_TIP_CONTENT);
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        choices.performItemClick(choices.getAdapter().getView(4, null, choices), 4, 4); // private messages
        button(DialogInterface.BUTTON_POSITIVE);
        assertFalse(SettingActivity.isTipPrivateMsg(settings));

        MessagesTest.waitFor(() -> push.loggedIn("bob"));
        ShadowNotificationManager notices = Shadows.shadowOf((NotificationManager) settings.getSystemService(Context.NOTIFICATION_SERVICE));
        MessageEndpoints.send(api, "alice", "bob", "unnoticed");
        MessagesTest.waitFor(() -> push.allRead("bob"));
        Start.follow(settings);
        assertEquals(0, notices.size());

        api.post("alice", "@bob noticed");
        MessagesTest.waitFor(() -> notices.size() == 1);
        assertEquals("@bob noticed", notices.getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    /* The user's steps. */

    /**
     * Start.logIn, waiting longer for the first sign-in of a test run (it can outlast
     * Start.follow's wait while the classes load).
     */
    static Activity logIn(String name, String password) throws InterruptedException {
        Activity screen = Start.logIn(name, password);
        if (screen instanceof LoginActivity) {
            screen = Start.follow(screen);
        }
        if (screen instanceof GuideActivity) {
            screen.onBackPressed();
            screen = Start.follow(screen);
        }
        return screen;
    }

    /** Picks "more" from the options menu of the tab screen's current page. */
    static Activity more(Activity tab) throws InterruptedException {
        Activity page = ((weiboTabActivity) tab).getCurrentActivity();
        RoboMenu menu = new RoboMenu(page);
        page.onCreateOptionsMenu(menu);
        page.onOptionsItemSelected(menu.findItem(ActivityBase.MENU_MORE));
        return Start.follow(tab);
    }

    /** Taps the entry at this position of the "more" list; returns the screen it opens. */
    static Activity entry(Activity more, int position) throws InterruptedException {
        ListView list = (ListView) ((ViewGroup) more.findViewById(R.id.base_content)).getChildAt(0);
        list.performItemClick(null, position, position);
        return Start.follow(more);
    }

    static void tapPreference(PreferenceActivity settings, String key) {
        ListAdapter adapter = settings.getPreferenceScreen().getRootAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                settings.getListView().performItemClick(null, i, adapter.getItemId(i));
                return;
            }
        }
        fail("no preference " + key);
    }

    /** Picks the item of the list dialog of a list preference. */
    static void choose(int position) throws InterruptedException {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, position, position);
        // The preference closes its dialog through a runnable posted to the dialog's window,
        // which Robolectric leaves unattached: close it as the device would.
        dialog.dismiss();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    static void button(int which) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(which).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    static int position(ListView accounts, String name) {
        for (int i = 0; i < accounts.getCount(); i++) {
            Cursor c = (Cursor) accounts.getItemAtPosition(i);
            if (name.equals(c.getString(c.getColumnIndex("account")))) {
                return i;
            }
        }
        throw new AssertionError("no account " + name);
    }

    static void widgetService(Application app) {
        Intent started = Shadows.shadowOf(app).getNextStartedService();
        assertNotNull(started);
        Robolectric.buildService(WeiboWidgetService.class, started).create().startCommand(0, 1);
    }

    /* What the screens show. */

    static int cachedTimeline(Activity screen) {
        Cursor c = MessageProvider.queryMessages(screen, MessageProvider.TYPE_HOME, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    static void layout(Activity screen) {
        View decor = screen.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
    }

    /** The shown text view holding this text, or null. */
    static TextView text(Activity screen, String text) {
        layout(screen);
        return find(screen.getWindow().getDecorView(), text);
    }

    private static TextView find(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static float sp(Activity screen, float size) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, screen.getResources().getDisplayMetrics());
    }
}
