package com.netease.wb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.netease.resources.R;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import standin.AppCase;
import standin.Screens;
import standin.Start;

public class TimelineTest extends AppCase {

    @Test
    public void theHomeTabShowsTheAccountsAndItsFollowsStatusesNewestFirst() throws Exception {
        api.post("bob", "bob before the follow");
        api.follow("alice", "bob");
        api.post("alice", "alice here");
        api.post("bob", "hello from bob");

        Activity home = home(logIn("alice", "alice-pass"));
        ListView list = (ListView) home.findViewById(R.id.ListView);

        assertEquals(List.of("hello from bob", "alice here", "bob before the follow"), statuses(list));
        View first = row(list, 0);
        assertEquals("bob", ((TextView) first.findViewById(R.id.user_name)).getText().toString());
    }

    @Test
    public void refreshBringsAStatusPostedSince() throws Exception {
        api.follow("alice", "bob");
        api.post("alice", "alice here");
        Activity home = home(logIn("alice", "alice-pass"));
        ListView list = (ListView) home.findViewById(R.id.ListView);
        assertEquals(List.of("alice here"), statuses(list));

        api.post("bob", "posted since");
        home.findViewById(R.id.base_title_right).performClick();
        waitFor(home, () -> statuses(list).size() == 2);

        assertEquals(List.of("posted since", "alice here"), statuses(list));
    }

    @Test
    public void loadMoreBringsOlderStatuses() throws Exception {
        for (int i = 1; i <= 35; i++) {
            api.post("alice", "status " + i);
        }
        Activity home = home(logIn("alice", "alice-pass"));
        ListView list = (ListView) home.findViewById(R.id.ListView);
        assertEquals(30, statuses(list).size());
        assertEquals("status 6", statuses(list).get(29));

        ListAdapter adapter = list.getAdapter();
        int footer = adapter.getCount() - 1;
        list.performItemClick(adapter.getView(footer, null, list), footer, adapter.getItemId(footer));
        waitFor(home, () -> statuses(list).size() == 35);

        List<String> rows = statuses(list);
        assertEquals("status 35", rows.get(0));
        assertEquals(List.of("status 5", "status 4", "status 3", "status 2", "status 1"), rows.subList(30, 35));
    }

    @Test
    public void aGroupPickedFromTheTitlePopupShowsItsMembersStatuses() throws Exception {
        api.follow("alice", "bob");
        api.group("alice", "close friends", "bob");
        api.post("bob", "from the group");
        api.post("alice", "alice here");
        TimeLineActivity home = (TimeLineActivity) home(logIn("alice", "alice-pass"));
        ListView list = (ListView) home.findViewById(R.id.ListView);
        assertEquals(2, statuses(list).size());

        home.findViewById(R.id.base_title_center).performClick();
        ListView groups = home.groupListView;
        assertEquals(2, groups.getAdapter().getCount());
        groups.performItemClick(groups.getAdapter().getView(1, null, groups), 1, 1);
        waitFor(home, () -> statuses(list).size() == 1);

        assertEquals(List.of("from the group"), statuses(list));
        assertEquals("close friends", home.getTitle().toString());
    }

    @Test
    public void seeMoreOnTheOwnProfileOpensTheAccountsStatuses() throws Exception {
        api.follow("alice", "bob");
        api.post("bob", "not alice's");
        for (int i = 1; i <= 20; i++) {
            api.post("alice", "status " + i);
        }
        weiboTabActivity tabs = (weiboTabActivity) logIn("alice", "alice-pass");
        tabs.getTabWidget().getChildAt(4).performClick();
        Activity profile = tabs.getCurrentActivity();
        waitFor(profile, () -> profile.findViewById(R.id.content_blog).findViewWithTag("see_more") != null);

        profile.findViewById(R.id.content_blog).findViewWithTag("see_more").performClick();
        Activity statuses = Screens.next(profile);
        ListView list = (ListView) statuses.findViewById(R.id.ListView);
        waitFor(statuses, () -> !statuses(list).isEmpty());

        assertEquals(20, statuses(list).size());
        assertEquals("status 20", statuses(list).get(0));
        assertEquals("status 1", statuses(list).get(19));
    }

    @Test
    public void seeMoreUnderFavouritesOpensTheFavouritesLatestFirstAndLoadMoreBringsTheRest() throws Exception {
        for (int i = 1; i <= 40; i++) {
            api.favorite("alice", api.post("bob", "liked " + i));
        }
        weiboTabActivity tabs = (weiboTabActivity) logIn("alice", "alice-pass");
        tabs.getTabWidget().getChildAt(4).performClick();
        Activity profile = tabs.getCurrentActivity();
        ((RadioButton) profile.findViewById(R.id.radio_favorite)).performClick();
        waitFor(profile, () -> profile.findViewById(R.id.content_favorite).findViewWithTag("see_more") != null);

        profile.findViewById(R.id.content_favorite).findViewWithTag("see_more").performClick();
        Activity favourites = Screens.next(profile);
        ListView list = (ListView) favourites.findViewById(R.id.ListView);
        waitFor(favourites, () -> !statuses(list).isEmpty());
        assertEquals(30, statuses(list).size());
        assertEquals("liked 40", statuses(list).get(0));

        ListAdapter adapter = list.getAdapter();
        int footer = adapter.getCount() - 1;
        list.performItemClick(adapter.getView(footer, null, list), footer, adapter.getItemId(footer));
        waitFor(favourites, () -> statuses(list).size() == 40);

        assertEquals("liked 1", statuses(list).get(39));
    }

    @Test
    public void eachOfTheFiveTabsOpensItsScreen() throws Exception {
        weiboTabActivity tabs = (weiboTabActivity) logIn("alice", "alice-pass");
        ViewGroup bar = tabs.getTabWidget();
        assertEquals(5, bar.getChildCount());
        assertEquals(TimeLineActivity.class, tabs.getCurrentActivity().getClass());

        bar.getChildAt(1).performClick();
        assertEquals(MicroLifeActivity.class, tabs.getCurrentActivity().getClass());
        bar.getChildAt(3).performClick();
        assertEquals(MessageMgrActivity.class, tabs.getCurrentActivity().getClass());
        bar.getChildAt(4).performClick();
        assertEquals(UserInfoActivity.class, tabs.getCurrentActivity().getClass());
        bar.getChildAt(0).performClick();
        assertEquals(TimeLineActivity.class, tabs.getCurrentActivity().getClass());
        // The compose tab opens the compose screen over the tabs.
        bar.getChildAt(2).performClick();
        assertEquals(SendBlogActivity.class, Screens.next(tabs).getClass());
    }

    @Test
    public void backOnTheHomePageAsksBeforeExit() throws Exception {
        weiboTabActivity tabs = (weiboTabActivity) logIn("alice", "alice-pass");
        Activity home = tabs.getLocalActivityManager().getActivity(weiboTabActivity.TAB_MYHOME);
        assertEquals(View.GONE, home.findViewById(R.id.base_title_left).getVisibility());

        // The back key as the home page, which has the focus, gets it.
        home.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(tabs.getString(R.string.confirm_exit), Shadows.shadowOf(dialog).getMessage().toString());
        assertFalse(tabs.isFinishing());

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(tabs.isFinishing());
        home.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Start.follow(tabs);
        assertTrue(tabs.isFinishing());
    }

    @Test
    public void homeRowsAreCachedAndShownFromTheCacheAtTheNextStart() throws Exception {
        api.post("alice", "cached status");
        Activity home = home(logIn("alice", "alice-pass"));
        assertEquals(List.of("cached status"), statuses((ListView) home.findViewById(R.id.ListView)));

        api.post("alice", "not fetched at start");
        Screens.newProcess();
        Activity again = home(tabs(Start.launch()));

        assertEquals(List.of("cached status"), statuses((ListView) again.findViewById(R.id.ListView)));
    }

    @Test
    public void aGuestOpensTheCasualTimelineFromTheLoginScreenAndIsSentToLogInAtTheThirdMore() throws Exception {
        Activity login = Start.launch();
        assertEquals(LoginActivity.class, login.getClass());
        login.findViewById(R.id.weibo_plaza).performClick();
        Activity casual = Screens.next(login);
        assertEquals(TimeLineActivity.class, casual.getClass());
        assertEquals(casual.getString(R.string.casual_look), casual.getTitle().toString());

        ListView list = (ListView) casual.findViewById(R.id.ListView);
        ListAdapter adapter = list.getAdapter();
        int footer = adapter.getCount() - 1;
        View more = adapter.getView(footer, null, list);
        list.performItemClick(more, footer, adapter.getItemId(footer));
        list.performItemClick(more, footer, adapter.getItemId(footer));
        assertEquals(null, Screens.next(casual));
        list.performItemClick(more, footer, adapter.getItemId(footer));

        assertEquals(LoginActivity.class, Screens.next(casual).getClass());
    }

    @Test
    public void theTitleTabsSwitchBetweenTheHomeMicroColumnAndFollowRetweetLists() throws Exception {
        api.post("alice", "alice here");
        TimeLineActivity home = (TimeLineActivity) home(logIn("alice", "alice-pass"));

        home.titleBar.getTabView(1).performClick();
        Start.follow(home);
        assertEquals(View.VISIBLE, home.columnList.getVisibility());
        assertEquals(View.GONE, home.mainList.getVisibility());

        home.titleBar.getTabView(2).performClick();
        Start.follow(home);
        assertEquals(View.VISIBLE, home.retweetList.getVisibility());

        home.titleBar.getTabView(0).performClick();
        Start.follow(home);
        assertEquals(View.VISIBLE, home.mainList.getVisibility());
        assertEquals(List.of("alice here"), statuses(home.mainList));
    }

    /** Signs in from the start and waits (on a busy machine too) for the tab screen. */
    static Activity logIn(String name, String password) throws InterruptedException {
        return tabs(Start.logIn(name, password));
    }

    /** Follows the app from the given screen until it shows the tab screen. */
    static Activity tabs(Activity screen) throws InterruptedException {
        for (int i = 0; i < 20 && !(screen instanceof weiboTabActivity); i++) {
            if (screen instanceof GuideActivity) {
                // The first-run guide: back takes the same path as its start button.
                screen.onBackPressed();
            }
            screen = Start.follow(screen);
        }
        assertEquals(weiboTabActivity.class, screen.getClass());
        return screen;
    }

    /** The home tab's page once its first page of statuses is shown. */
    static Activity home(Activity tabs) throws InterruptedException {
        Activity home = ((weiboTabActivity) tabs).getLocalActivityManager().getActivity(weiboTabActivity.TAB_MYHOME);
        ListView list = (ListView) home.findViewById(R.id.ListView);
        waitFor(home, () -> !statuses(list).isEmpty());
        return home;
    }

    /** Runs the app (following the screens it starts) until the condition holds, at most 20 rounds. */
    static void waitFor(Activity screen, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 20 && !condition.getAsBoolean(); i++) {
            Start.follow(screen);
        }
    }

    /** The row the list's adapter draws for the status at the given place. */
    static View row(ListView list, int index) {
        return list.getAdapter().getView(list.getHeaderViewsCount() + index, null, list);
    }

    /** The row the list's adapter draws for the status with the text (a banner may stand above the statuses). */
    static View row(ListView list, String text) {
        for (int i = 0; ; i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView status = (TextView) row.findViewById(R.id.blogStatus);
            if (status != null && status.getText().toString().trim().equals(text)) {
                return row;
            }
        }
    }

    /** The text of each status row of the list, top to bottom, as its rows draw it. */
    static List<String> statuses(ListView list) {
        List<String> texts = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            TextView text = (TextView) adapter.getView(i, null, list).findViewById(R.id.blogStatus);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }
}
