package com.netease.wb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.netease.resources.R;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

import standin.AppCase;
import standin.MessageEndpoints;
import standin.Start;

public class MessagesTest extends AppCase {

    @Test
    public void explore() throws Exception {
        ShadowLog.stream = System.out;
        api.post("alice", "hello @bob");
        MessageEndpoints.send(api, "alice", "bob", "hi bob, a secret");
        weiboTabActivity tabs = logIn("bob", "bob-pass");
        tabs.getTabWidget().getChildAt(3).performClick();
        Start.follow(tabs);
        MessageMgrActivity mgr = (MessageMgrActivity) ActivityStackManager.getInstance().findActivityByTag("message");
        System.out.println("CHILD " + mgr.getCurrentActivity() + " " + texts(mgr.getCurrentActivity().getWindow().getDecorView()));
        mgr.atTabBar.getTabView(1).performClick();
        Start.follow(tabs);
        waitFor(() -> texts(mgr.getCurrentActivity().getWindow().getDecorView()).contains("hello @bob"));
        System.out.println("CHILD " + mgr.getCurrentActivity() + " " + texts(mgr.getCurrentActivity().getWindow().getDecorView()));
        mgr.getTabBar().getTabView(2).performClick();
        Start.follow(tabs);
        MessageGroupActivity group = (MessageGroupActivity) mgr.getCurrentActivity();
        waitFor(() -> group.adapter.getCount() > 0);
        System.out.println("CHILD " + group + " count " + group.adapter.getCount() + " " + texts(group.listView));
        ListView list = group.listView;
        int row = list.getHeaderViewsCount();
        list.performItemClick(list.getChildAt(row), row, 0);
        Activity session = Start.follow(tabs);
        System.out.println("NEXT " + session);
        MessageSessionActivity s = (MessageSessionActivity) session;
        waitFor(() -> s.adapter.getCount() > 0);
        System.out.println("SESSION " + texts(s.listView));
        ((TextView) s.findViewById(R.id.editMessage)).setText("hello alice");
        s.findViewById(R.id.BtnSend).performClick();
        waitFor(() -> MessageEndpoints.conversation(api, "alice", "bob").contains("hello alice"));
        System.out.println("ALICE " + MessageEndpoints.conversation(api, "alice", "bob"));
    }

    /** Logs in on the login screen as a user would, waiting longer than Start does when the app is slow. */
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
