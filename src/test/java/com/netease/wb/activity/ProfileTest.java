package com.netease.wb.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.AppCase;
import standin.Start;

public class ProfileTest extends AppCase {

    @Test
    public void explore() throws Exception {
        api.post("bob", "hello from bob");
        api.follow("bob", "alice");
        Activity screen = Start.logIn("alice", "alice-pass");
        System.out.println("screen: " + screen + " toast " + ShadowToast.getTextOfLatestToast() + " requests " + api.requests);
        for (int k = 0; k < 5 && !(screen instanceof weiboTabActivity); k++) { if (screen instanceof GuideActivity) screen.onBackPressed(); screen = Start.follow(screen); System.out.println("screen2: " + screen + " requests " + api.requests); }
        weiboTabActivity tabs = (weiboTabActivity) screen;
        System.out.println("current: " + tabs.getCurrentActivity());
        tabs.getTabHost().setCurrentTabByTag(weiboTabActivity.TAB_MYINFO);
        Start.follow(screen);
        Activity me = tabs.getLocalActivityManager().getActivity(weiboTabActivity.TAB_MYINFO);
        System.out.println("current: " + me);
        dump(me.getWindow().getDecorView(), "");
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        UserInfoActivity mine = (UserInfoActivity) me;
        mine.followedRadio.performClick();
        Start.follow(screen);
        dump(mine.followedContent, "F ");
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        mine.followedContent.getChildAt(0).performClick();
        Activity bob = Start.follow(me);
        System.out.println("bob: " + bob);
        dump(bob.getWindow().getDecorView(), "B ");
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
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
