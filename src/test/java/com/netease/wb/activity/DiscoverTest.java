package com.netease.wb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.comment.Status;
import com.netease.resources.R;
import com.netease.wb.widget.taglistview.TagListView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenuItem;

import standin.AppCase;
import standin.Start;

public class DiscoverTest extends AppCase {

    @Test
    public void theMicroLifeTabShowsTheHotStatusesTopicsAndTalentsTheServerComputes() throws Exception {
        long sunny = api.post("bob", "hello #sunny# day");
        api.post("bob", "plain words");
        api.commentOn("alice", sunny, "nice");
        Activity screen = logIn();

        MicroLifeActivity life = microLife(screen);
        waitFor(() -> shown(screen).contains("hello #sunny# day"));
        String dailyHot = shown(screen);
        assertTrue(dailyHot, dailyHot.contains("hello #sunny# day"));
        assertTrue(dailyHot, dailyHot.contains("sunny\n1\u6761"));
        assertFalse(dailyHot, dailyHot.contains("plain words"));

        life.tabBar.getTabView(1).performClick();
        waitFor(() -> shown(screen).contains("plain words"));
        assertTrue(shown(screen), shown(screen).contains("plain words"));

        life.tabBar.getTabView(2).performClick();
        waitFor(() -> shown(screen).contains("bob"));
        assertTrue(shown(screen), shown(screen).contains("bob"));
    }

    @Test
    public void seeMoreOpensTheServersRankingOfHotStatuses() throws Exception {
        long sunny = api.post("bob", "hello #sunny# day");
        long rainy = api.post("bob", "rainy day");
        api.post("bob", "plain words");
        api.commentOn("alice", sunny, "nice");
        api.commentOn("alice", rainy, "wet");
        api.commentOn("bob", rainy, "very wet");
        Activity screen = logIn();
        MicroLifeActivity life = microLife(screen);
        waitFor(() -> shown(screen).contains(screen.getString(R.string.see_more_daily_hot)));
        DailyHotActivity dailyHot = (DailyHotActivity) life.getLocalActivityManager().getActivity(MicroLifeActivity.TAB_DAILY_HOT);

        tap(dailyHot, expandableList(dailyHot.tagListView), dailyHot.getString(R.string.see_more_daily_hot));
        Activity ranking = Start.follow(dailyHot);
        waitFor(() -> shown(ranking).contains("hello #sunny# day"));
        String shown = shown(ranking);
        assertTrue(shown, shown.indexOf("rainy day") >= 0 && shown.indexOf("rainy day") < shown.indexOf("hello #sunny# day"));
        assertFalse(shown, shown.contains("plain words"));
    }

    @Test
    public void searchingAWordFindsTheStatusesAndTheUsersThatHoldIt() throws Exception {
        api.post("bob", "hello #sunny# day");
        api.post("bob", "plain words");
        SearchActivity search = openSearch();

        search.keywordEdit.setText("SUNNY");
        search.blogButton.performClick();
        waitFor(() -> search.statusAdapter.getCount() > 0);
        assertEquals(1, search.statusAdapter.getCount());
        assertTrue(shown(search), shown(search).contains("hello #sunny# day"));
        assertFalse(shown(search), shown(search).contains("plain words"));

        search.keywordEdit.setText("bo");
        search.findViewById(R.id.button_searchuser).performClick();
        waitFor(() -> search.userAdapter.getCount() > 0);
        assertEquals(1, search.userAdapter.getCount());
        assertEquals("bob", search.userAdapter.getUserAt(0).name);
    }

    @Test
    public void aSearchShowsTheServersTotalAndTheFooterBringsTheNextPage() throws Exception {
        for (int i = 1; i <= 31; i++) {
            api.post("bob", "sunny " + i);
        }
        SearchActivity search = openSearch();

        search.keywordEdit.setText("sunny");
        search.blogButton.performClick();
        waitFor(() -> search.statusAdapter.getCount() > 0);
        assertEquals(30, search.statusAdapter.getCount());
        assertEquals(search.getString(R.string.microblog_show_counts, "31"), search.countsText.getText().toString());

        ListView list = search.listView;
        int footer = list.getAdapter().getCount() - 1;
        list.performItemClick(list.getAdapter().getView(footer, null, list), footer, footer);
        waitFor(() -> search.statusAdapter.getCount() > 30);
        assertEquals(31, search.statusAdapter.getCount());
        assertEquals("sunny 1", ((Status) search.statusAdapter.getItem(30)).text);
    }

    @Test
    public void anEmptySearchIsRefusedAndAWordNobodyHoldsShowsTheEmptyView() throws Exception {
        api.post("bob", "hello #sunny# day");
        SearchActivity search = openSearch();

        search.blogButton.performClick();
        search.findViewById(R.id.button_searchuser).performClick();
        search.findViewById(R.id.search_btn).performClick();
        assertEquals(-1, search.blogRequestId);
        assertEquals(-1, search.userRequestId);
        assertNull(search.listView.getAdapter());

        search.keywordEdit.setText("rain");
        search.blogButton.performClick();
        waitFor(() -> search.emptyLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, search.emptyLayout.getVisibility());
        assertEquals(View.GONE, search.listView.getVisibility());
        assertEquals(0, search.statusAdapter.getCount());
    }

    @Test
    public void hotTopicsListTheServersTopicsAndATapSearchesTheTopic() throws Exception {
        api.post("bob", "one #sunny# day");
        api.post("bob", "two #sunny# days");
        api.post("bob", "a #rainy# day");
        Activity screen = logIn();
        MicroLifeActivity life = microLife(screen);
        waitFor(() -> shown(screen).contains(screen.getString(R.string.see_more_topic)));
        DailyHotActivity dailyHot = (DailyHotActivity) life.getLocalActivityManager().getActivity(MicroLifeActivity.TAB_DAILY_HOT);

        tap(dailyHot, expandableList(dailyHot.tagListView), dailyHot.getString(R.string.see_more_topic));
        HotTopicActivity topics = (HotTopicActivity) Start.follow(dailyHot);
        waitFor(() -> shown(topics).contains("rainy"));
        String shown = shown(topics);
        assertTrue(shown, shown.contains("sunny\n2\u6761\nrainy\n1\u6761"));

        tap(topics, topics.listView, "sunny");
        SearchActivity search = (SearchActivity) Start.follow(topics);
        waitFor(() -> search.statusAdapter.getCount() > 0);
        assertEquals("sunny", search.keywordEdit.getText().toString());
        assertTrue(shown(search), shown(search).contains("two #sunny# days"));
        // The tapped topic, no longer new, stays in its own row.
        assertTrue(shown(topics), shown(topics).contains("sunny\n2\u6761\nrainy\n1\u6761"));
    }

    @Test
    public void theHomeBannerOffersTheMostUsedTopicWhichOpensWithItsIntroductionAndStatuses() throws Exception {
        api.post("alice", "a #rainy# day");
        api.post("bob", "more #rainy# news");
        api.post("bob", "one #sunny# day");
        TimeLineActivity home = (TimeLineActivity) TimelineTest.home(logIn());
        waitFor(() -> home.quickRetweetItems != null);

        tap(home, home.mainList, "#rainy#");
        MicroTopicActivity topic = (MicroTopicActivity) Start.follow(home);
        waitFor(() -> shown(topic).contains("more #rainy# news"));
        String shown = shown(topic);
        assertTrue(shown, shown.contains("共2条微博") && shown.contains("a #rainy# day"));
        assertFalse(shown, shown.contains("one #sunny# day"));
    }

    @Test
    public void hotUsersAreTheMostFollowedAccounts() throws Exception {
        api.follow("bob", "alice");
        Activity screen = logIn();
        MicroLifeActivity life = microLife(screen);

        life.onOptionsItemSelected(new RoboMenuItem(ActivityBase.MENU_MORE));
        MoreIndexAacivity more = (MoreIndexAacivity) Start.follow(life);
        tap(more, list(more.getWindow().getDecorView()), more.getResources().getStringArray(R.array.e_more_items)[2]);
        HotUserActivity hotUsers = (HotUserActivity) Start.follow(more);
        waitFor(() -> hotUsers.adapter.getCount() > 0);

        assertEquals(1, hotUsers.adapter.getCount());
        assertTrue(shown(hotUsers), shown(hotUsers).contains("alice"));
    }

    @Test
    public void theRecommendedAppsOpenTheirAddresses() throws Exception {
        MicroLifeActivity life = microLife(logIn());
        life.onOptionsItemSelected(new RoboMenuItem(ActivityBase.MENU_MORE));
        MoreIndexAacivity more = (MoreIndexAacivity) Start.follow(life);
        tap(more, list(more.getWindow().getDecorView()), more.getResources().getStringArray(R.array.e_more_items)[4]);
        Activity about = Start.follow(more);
        about.findViewById(R.id.recommendation).performClick();
        RecommendActivity apps = (RecommendActivity) Start.follow(about);

        tap(apps, list(apps.getWindow().getDecorView()), "\u6d77\u9e25\u6d4f\u89c8\u5668");
        Intent opened = Shadows.shadowOf(apps).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://cn.browser.example/", opened.getDataString());
    }

    @Test
    public void theTalentsOfTheRecommendPageListTheOtherAccounts() throws Exception {
        Activity screen = logIn();
        MicroLifeActivity life = microLife(screen);
        life.tabBar.getTabView(2).performClick();
        MicrolifeRecommendActivity recommend = (MicrolifeRecommendActivity) life.getLocalActivityManager().getActivity(MicroLifeActivity.TAB_RECOMMEND);
        waitFor(() -> recommend.recommendData != null);

        tap(recommend, expandableList(recommend.tagListView), recommend.groupNames[0]);
        SuggestActivity suggest = (SuggestActivity) Start.follow(recommend);
        waitFor(() -> suggest.talentAdapter.getCount() > 0);

        assertEquals(1, suggest.talentAdapter.getCount());
        assertTrue(shown(suggest), shown(suggest).contains("bob"));
    }

    /* The way there. */

    /** Logs alice in from the start; on a busy machine the replies may take a while. */
    private static Activity logIn() throws Exception {
        Activity screen = Start.logIn("alice", "alice-pass");
        for (int i = 0; i < 10 && !(screen instanceof weiboTabActivity); i++) {
            if (screen instanceof GuideActivity) {
                screen.onBackPressed();
            }
            screen = Start.follow(screen);
        }
        return screen;
    }

    /** Taps the micro-life tab of the tab screen. */
    private static MicroLifeActivity microLife(Activity screen) {
        ((weiboTabActivity) screen).getTabWidget().getTabAt(1).performClick();
        return (MicroLifeActivity) ActivityStackManager.getInstance().findActivityByTag(weiboTabActivity.TAB_MICROLIFE);
    }

    /** Logs in and taps the search button of the micro-life tab. */
    private SearchActivity openSearch() throws Exception {
        MicroLifeActivity life = microLife(logIn());
        life.findViewById(R.id.base_title_right).performClick();
        return (SearchActivity) Start.follow(life);
    }

    /** Runs the app until the condition holds (or 20 s have passed). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    /* What the screen shows, and taps on it. */

    /** The texts the window shows, one a line, after laying it out on a 480x800 screen. */
    private static String shown(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        StringBuilder texts = new StringBuilder();
        collect(decor, texts);
        return texts.toString();
    }

    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static ListView expandableList(TagListView tagListView) {
        return (ListView) tagListView.getChildAt(0);
    }

    /** The first list in the view. */
    private static ListView list(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = list(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    /** Taps the row of the list that shows the text. */
    private static void tap(Activity activity, ListView list, String text) {
        shown(activity);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            StringBuilder texts = new StringBuilder();
            collect(row, texts);
            if (texts.toString().contains(text)) {
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        throw new AssertionError("No row shows " + text);
    }
}
