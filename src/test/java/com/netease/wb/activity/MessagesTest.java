package com.netease.wb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.netease.resources.R;
import com.netease.wb.widget.TabTitleBar;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import standin.AppCase;
import standin.MessageEndpoints;
import standin.PushServer;
import standin.Start;

public class MessagesTest extends AppCase {

    @Test
    public void theMessagesTabListsAMentionAndAConversationWhoseReplyReachesTheSender() throws Exception {
        api.post("alice", "hello @bob");
        MessageEndpoints.send(api, "alice", "bob", "hi bob");
        weiboTabActivity tabs = logIn("bob", "bob-pass");
        MessageMgrActivity messages = openMessagesTab(tabs);

        messages.atTabBar.getTabView(messages.atTabBar.indexOfTab(MessageMgrActivity.TAB_AT_ME)).performClick();
        Start.follow(tabs);
        View mentions = messages.getCurrentActivity().getWindow().getDecorView();
        waitFor(() -> texts(mentions).contains("hello @bob"));
        assertTrue(texts(mentions).toString(), texts(mentions).contains("hello @bob"));

        MessageGroupActivity conversations = openConversations(tabs, messages);
        waitFor(() -> conversations.adapter.getCount() == 1);
        assertTrue(texts(conversations.listView).toString(), texts(conversations.listView).containsAll(Arrays.asList("alice", "hi bob")));

        ListView list = conversations.listView;
        int row = list.getHeaderViewsCount();
        list.performItemClick(list.getChildAt(row), row, 0);
        MessageSessionActivity conversation = (MessageSessionActivity) Start.follow(tabs);
        waitFor(() -> conversation.adapter.getCount() == 1);
        assertTrue(texts(conversation.listView).toString(), texts(conversation.listView).contains("hi bob"));

        ((TextView) conversation.findViewById(R.id.editMessage)).setText("hello alice");
        conversation.findViewById(R.id.BtnSend).performClick();
        waitFor(() -> MessageEndpoints.conversation(api, "alice", "bob").size() == 2);
        assertEquals(Arrays.asList("hi bob", "hello alice"), MessageEndpoints.conversation(api, "alice", "bob"));

        // Deleting the first message from its context menu removes it from bob's conversation only.
        View first = conversation.listView.getChildAt(conversation.listView.getHeaderViewsCount());
        conversation.listView.performItemClick(first, conversation.listView.getHeaderViewsCount(), 0);
        conversation.onContextItemSelected(new RoboMenuItem(100));
        waitFor(() -> conversation.adapter.getCount() == 1);
        assertEquals(Arrays.asList("hello alice"), MessageEndpoints.conversation(api, "bob", "alice"));
        assertEquals(Arrays.asList("hi bob", "hello alice"), MessageEndpoints.conversation(api, "alice", "bob"));
    }

    @Test
    public void theMailMenuOfAConversationOpensTheWebMailSignedInWithTheStoredPassword() throws Exception {
        api.account("carol", "p&ss#1+x");
        MessageEndpoints.send(api, "alice", "carol", "hi carol");
        weiboTabActivity tabs = logIn("carol", "p&ss#1+x");
        MessageGroupActivity conversations = openConversations(tabs, openMessagesTab(tabs));
        waitFor(() -> conversations.adapter.getCount() == 1);
        ListView list = conversations.listView;
        list.performItemClick(list.getChildAt(list.getHeaderViewsCount()), list.getHeaderViewsCount(), 0);
        MessageSessionActivity conversation = (MessageSessionActivity) Start.follow(tabs);
        waitFor(() -> conversation.adapter.getCount() == 1);

        conversation.onContextItemSelected(new RoboMenuItem(103));
        Uri mail = Shadows.shadowOf(conversation).getNextStartedActivity().getData();
        assertEquals("carol", mail.getQueryParameter("username"));
        assertEquals("p&ss#1+x", mail.getQueryParameter("password"));
    }

    @Test
    public void eachSubTabOfTheMessagesTabListsItsOwnItems() throws Exception {
        long bobs = api.post("bob", "bob's status");
        long alices = api.post("alice", "alice's status");
        api.post("alice", "a status for @bob");
        api.commentOn("alice", alices, "a comment for @bob");
        api.commentOn("alice", bobs, "a comment on bob's status");
        api.commentOn("bob", alices, "bob's comment");
        weiboTabActivity tabs = logIn("bob", "bob-pass");
        MessageMgrActivity messages = openMessagesTab(tabs);

        assertEquals("a status for @bob", shown(tabs, messages, messages.atTabBar, MessageMgrActivity.TAB_AT_ME));
        assertEquals("a comment for @bob", shown(tabs, messages, messages.atTabBar, MessageMgrActivity.TAB_AT_COMMENT));
        assertEquals("a comment on bob's status", shown(tabs, messages, messages.getTabBar(), MessageMgrActivity.TAB_COMMENT_TO_ME));
        assertEquals("bob's comment", shown(tabs, messages, messages.commentTabBar, MessageMgrActivity.TAB_COMMENT_BY_ME));
    }

    /** Taps the sub-tab and returns the one text of the listed items that it shows among the test's texts. */
    private static String shown(weiboTabActivity tabs, MessageMgrActivity messages, TabTitleBar bar, String tab) throws InterruptedException {
        bar.getTabView(bar.indexOfTab(tab)).performClick();
        Start.follow(tabs);
        View page = messages.getCurrentActivity().getWindow().getDecorView();
        List<String> items = Arrays.asList("a status for @bob", "a comment for @bob", "a comment on bob's status", "bob's comment");
        waitFor(() -> texts(page).stream().anyMatch(items::contains));
        List<String> found = new ArrayList<String>(texts(page));
        found.retainAll(items);
        return String.join(" | ", found);
    }

    @Test
    public void aMessageToAFollowerPickedFromTheListIsSentAndABlankOneIsRefused() throws Exception {
        api.follow("bob", "alice");
        weiboTabActivity tabs = logIn("alice", "alice-pass");
        MessageMgrActivity messages = openMessagesTab(tabs);
        MessageGroupActivity conversations = openConversations(tabs, messages);

        conversations.findViewById(R.id.new_message).performClick();
        FollowersNameSelectActivity picker = (FollowersNameSelectActivity) Start.follow(tabs);
        waitFor(() -> picker.searchAdapter.getCount() == 1);
        ListView followers = picker.followersListView;
        followers.performItemClick(followers.getChildAt(0), 0, 0);
        assertTrue(picker.isFinishing());
        ShadowActivity shadowPicker = Shadows.shadowOf(picker);
        Shadows.shadowOf(conversations).receiveResult(picker.getIntent(), shadowPicker.getResultCode(), shadowPicker.getResultIntent());
        MessageSessionActivity conversation = (MessageSessionActivity) Start.follow(tabs);

        TextView text = (TextView) conversation.findViewById(R.id.editMessage);
        text.setText("   ");
        conversation.findViewById(R.id.BtnSend).performClick();
        assertEquals(conversation.getString(R.string.my_msg_TIP), ShadowToast.getTextOfLatestToast());
        text.setText("");
        conversation.findViewById(R.id.BtnSend).performClick();
        text.setText("hi bob");
        conversation.findViewById(R.id.BtnSend).performClick();
        waitFor(() -> !MessageEndpoints.conversation(api, "bob", "alice").isEmpty());
        Start.follow(conversation);
        assertEquals(Arrays.asList("hi bob"), MessageEndpoints.conversation(api, "bob", "alice"));
    }

    @Test
    public void aMessageThatFailsToSendOffersTheSendFailureDialogWhoseRetrySendsIt() throws Exception {
        MessageEndpoints.send(api, "bob", "alice", "hi alice");
        weiboTabActivity tabs = logIn("alice", "alice-pass");
        MessageGroupActivity conversations = openConversations(tabs, openMessagesTab(tabs));
        waitFor(() -> conversations.adapter.getCount() == 1);
        ListView list = conversations.listView;
        list.performItemClick(list.getChildAt(list.getHeaderViewsCount()), list.getHeaderViewsCount(), 0);
        MessageSessionActivity conversation = (MessageSessionActivity) Start.follow(tabs);
        // The conversation's load, once it lands, puts the list in place of any pending message.
        waitFor(() -> conversation.adapter.getCount() == 1);

        int port = Integer.parseInt(System.getProperty("wb.api.base").replaceAll(".*:", ""));
        api.stop();
        ((TextView) conversation.findViewById(R.id.editMessage)).setText("still there?");
        conversation.findViewById(R.id.BtnSend).performClick();
        waitFor(() -> Shadows.shadowOf(conversation).peekNextStartedActivity() != null);
        Activity failure = Start.follow(conversation);
        assertEquals(SendFailDialog.class, failure.getClass());
        assertEquals("still there?", ((TextView) failure.findViewById(R.id.send_content)).getText().toString());
        // A second failed message stays pending behind the one sent again.
        ((TextView) conversation.findViewById(R.id.editMessage)).setText("and now?");
        conversation.findViewById(R.id.BtnSend).performClick();
        waitFor(() -> Shadows.shadowOf(conversation).peekNextStartedActivity() != null);

        api.start(port);
        failure.findViewById(R.id.button_send).performClick();
        ShadowActivity answer = Shadows.shadowOf(failure);
        Shadows.shadowOf(conversation).receiveResult(failure.getIntent(), answer.getResultCode(), answer.getResultIntent());
        waitFor(() -> MessageEndpoints.conversation(api, "alice", "bob").size() == 2);
        assertEquals(Arrays.asList("hi alice", "still there?"), MessageEndpoints.conversation(api, "alice", "bob"));
    }

    @Test
    public void aMessagePushedToBobRaisesANoticeThatOpensHisConversations() throws Exception {
        PushServer push = new PushServer(api);
        weiboTabActivity tabs = logIn("bob", "bob-pass");
        waitFor(() -> push.loggedIn("bob"));
        MessageEndpoints.send(api, "alice", "bob", "are you there?");
        ShadowNotificationManager notices = Shadows.shadowOf((NotificationManager) tabs.getSystemService(Context.NOTIFICATION_SERVICE));
        waitFor(() -> notices.size() == 1);
        Notification notice = notices.getAllNotifications().get(0);
        assertEquals("alice: are you there?", notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The system hands the notice's intent to the tab screen already on top.
        Intent intent = Shadows.shadowOf(notice.contentIntent).getSavedIntent();
        assertEquals(weiboTabActivity.class.getName(), intent.getComponent().getClassName());
        tabs.onNewIntent(intent);
        Start.follow(tabs);
        assertEquals(weiboTabActivity.TAB_MESSAGE, tabs.getTabHost().getCurrentTabTag());
        MessageMgrActivity messages = (MessageMgrActivity) ActivityStackManager.getInstance().findActivityByTag(weiboTabActivity.TAB_MESSAGE);
        MessageGroupActivity conversations = (MessageGroupActivity) messages.getCurrentActivity();
        waitFor(() -> conversations.adapter.getCount() == 1);
        assertTrue(texts(conversations.listView).toString(), texts(conversations.listView).contains("are you there?"));
    }

    @Test
    public void aStatusFromAFollowedAccountShowsTheHomeBadgeUntilHomeIsRefreshed() throws Exception {
        api.follow("bob", "alice");
        weiboTabActivity tabs = logIn("bob", "bob-pass");
        Activity home = TimelineTest.home(tabs);
        assertFalse(tabs.myHomeBadge.isShown());

        api.post("alice", "news for bob");
        // The tab screen's timer asks for the unread counts every few minutes: its next beat.
        tabs.postDelayedRefresh();
        waitFor(() -> tabs.myHomeBadge.isShown());
        assertTrue(tabs.myHomeBadge.isShown());

        home.findViewById(R.id.base_title_right).performClick();
        Intent hide = Shadows.shadowOf(home).getNextStartedActivity();
        tabs.onNewIntent(hide != null ? hide : Shadows.shadowOf(home.getApplication()).getNextStartedActivity());
        assertFalse(tabs.myHomeBadge.isShown());
    }

    @Test
    public void theUnreadCheckShowsTheBadgeOfEachMessagesTabWithSomethingNewAndOpeningATabClearsIt() throws Exception {
        long status = api.post("alice", "alice's status");
        weiboTabActivity tabs = logIn("alice", "alice-pass");
        MessageMgrActivity messages = openMessagesTab(tabs);
        api.post("bob", "hi @alice");
        api.commentOn("bob", status, "nice one");
        MessageEndpoints.send(api, "bob", "alice", "hello");

        tabs.postDelayedRefresh();
        waitFor(() -> badgeShown(messages, MessageMgrActivity.TAB_MESSAGE));
        for (String tab : Arrays.asList(MessageMgrActivity.TAB_AT_ME, MessageMgrActivity.TAB_COMMENT_TO_ME, MessageMgrActivity.TAB_MESSAGE)) {
            assertTrue(tab, badgeShown(messages, tab));
        }
        messages.getTabBar().getTabView(messages.getTabBar().indexOfTab(MessageMgrActivity.TAB_COMMENT_TO_ME)).performClick();
        assertFalse(badgeShown(messages, MessageMgrActivity.TAB_COMMENT_TO_ME));
        assertTrue(badgeShown(messages, MessageMgrActivity.TAB_MESSAGE));

        // The page shown after the switch reloads: the new comment shows without a pull.
        View comments = messages.getCurrentActivity().getWindow().getDecorView();
        waitFor(() -> texts(comments).contains("nice one"));
        assertTrue(texts(comments).toString(), texts(comments).contains("nice one"));
    }

    /** Whether the tab of the messages page shows its badge, which stands beside its title. */
    private static boolean badgeShown(MessageMgrActivity messages, String tab) {
        View title = messages.getTabBar().getTabView(messages.getTabBar().indexOfTab(tab)).findViewById(R.id.tab_textview);
        return ((ViewGroup) title.getParent()).getChildAt(1).getVisibility() == View.VISIBLE;
    }

    @Test
    public void aMentionTappedOnTheAtMePageOpensItsDetail() throws Exception {
        api.post("bob", "hi @alice");
        weiboTabActivity tabs = logIn("alice", "alice-pass");
        TimeLineActivity mentions = (TimeLineActivity) openMessagesTab(tabs).getCurrentActivity();
        waitFor(() -> TimelineTest.statuses(mentions.mainList).contains("hi @alice"));

        ListView list = mentions.mainList;
        int row = list.getHeaderViewsCount();
        list.performItemClick(list.getChildAt(row), row, 0);
        Activity detail = Start.follow(tabs);

        assertEquals(StatuesDetailActivity.class, detail.getClass());
        assertEquals("hi @alice", ((TextView) detail.findViewById(R.id.detail_info)).getText().toString());
    }

    @Test
    public void loadMoreOnTheAtMePageBringsTheOlderMentionsUntilThereAreNoMore() throws Exception {
        for (int i = 1; i <= 37; i++) {
            api.post("bob", "mention " + i + " @alice");
        }
        weiboTabActivity tabs = logIn("alice", "alice-pass");
        ListView list = ((TimeLineActivity) openMessagesTab(tabs).getCurrentActivity()).mainList;
        waitFor(() -> TimelineTest.statuses(list).size() == 30);
        assertEquals(30, TimelineTest.statuses(list).size());

        ListAdapter adapter = list.getAdapter();
        int footer = adapter.getCount() - 1;
        list.performItemClick(adapter.getView(footer, null, list), footer, adapter.getItemId(footer));
        waitFor(() -> TimelineTest.statuses(list).size() == 37);
        List<String> rows = TimelineTest.statuses(list);
        assertEquals(37, rows.size());
        assertEquals("mention 1 @alice", rows.get(36));

        footer = adapter.getCount() - 1;
        list.performItemClick(adapter.getView(footer, null, list), footer, adapter.getItemId(footer));
        String noMore = tabs.getString(R.string.no_more_data);
        waitFor(() -> noMore.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(noMore, ShadowToast.getTextOfLatestToast());
        assertEquals(37, TimelineTest.statuses(list).size());
    }

    static MessageMgrActivity openMessagesTab(weiboTabActivity tabs) throws InterruptedException {
        tabs.getTabWidget().getChildAt(3).performClick();
        Start.follow(tabs);
        return (MessageMgrActivity) ActivityStackManager.getInstance().findActivityByTag(weiboTabActivity.TAB_MESSAGE);
    }

    static MessageGroupActivity openConversations(weiboTabActivity tabs, MessageMgrActivity messages) throws InterruptedException {
        messages.getTabBar().getTabView(messages.getTabBar().indexOfTab(MessageMgrActivity.TAB_MESSAGE)).performClick();
        Start.follow(tabs);
        return (MessageGroupActivity) messages.getCurrentActivity();
    }

    /** Logs in on the login screen as Start does, waiting longer when the app is slow. */
    static weiboTabActivity logIn(String name, String password) throws InterruptedException {
        Activity screen = Start.logIn(name, password);
        for (int i = 0; i < 5 && !(screen instanceof weiboTabActivity); i++) {
            if (screen instanceof GuideActivity) {
                screen.onBackPressed();
            }
            screen = Start.follow(screen);
        }
        return (weiboTabActivity) screen;
    }

    /** Runs the app's main thread until the condition holds (at most 30 s). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    /** The texts the view shows. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
