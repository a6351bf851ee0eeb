package com.netease.wb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.TextView;

import com.netease.resources.R;
import com.netease.wb.provider.AccountManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.ApiServer;
import standin.Screens;
import standin.Start;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private ApiServer api;

    @Before
    public void startServer() throws Exception {
        api = new ApiServer("alice:alice-pass", "bob:bob-pass");
        api.start(0);
        api.pointAppHere();
        Screens.newProcess();
    }

    @After
    public void stopServer() {
        api.stop();
    }

    private Activity logIn(String name, String password) throws Exception {
        Activity login = Start.follow(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
        assertEquals(LoginActivity.class, login.getClass());
        ((TextView) login.findViewById(R.id.UserName)).setText(name);
        ((TextView) login.findViewById(R.id.PassWord)).setText(password);
        login.findViewById(R.id.Login).performClick();
        return Start.follow(login);
    }

    @Test
    public void aKnownAccountReachesTheTabScreenAndIsStored() throws Exception {
        Activity screen = logIn("alice", "alice-pass");
        // The first run of a version shows the guide, whose back key goes on to the tabs.
        assertEquals(GuideActivity.class, screen.getClass());
        screen.onBackPressed();
        screen = Start.follow(screen);

        assertEquals(weiboTabActivity.class, screen.getClass());
        assertEquals("alice", AccountManager.getInstance(screen).findLastLoginAccount().account);
        assertEquals("alice-pass", AccountManager.getInstance(screen).findLastLoginAccount().password);
    }

    @Test
    public void aWrongPasswordStaysOnTheLoginScreenWithTheServersError() throws Exception {
        Activity screen = logIn("alice", "wrong");

        assertEquals(LoginActivity.class, screen.getClass());
        assertEquals("Wrong user name or password", ShadowToast.getTextOfLatestToast());
        assertNull(AccountManager.getInstance(screen).findAccount("alice"));
    }

    @Test
    public void anEmptyNameOrPasswordIsRefusedBeforeAnyRequest() throws Exception {
        Activity screen = logIn("", "alice-pass");
        assertEquals(screen.getString(R.string.input_user_name), ShadowToast.getTextOfLatestToast());

        ((TextView) screen.findViewById(R.id.UserName)).setText("alice");
        ((TextView) screen.findViewById(R.id.PassWord)).setText("");
        screen.findViewById(R.id.Login).performClick();
        assertEquals(screen.getString(R.string.input_password), ShadowToast.getTextOfLatestToast());
        assertEquals(0, api.requests);
    }

    @Test
    public void aStoredAccountLogsInAtStart() throws Exception {
        Activity screen = logIn("bob", "bob-pass");
        screen.onBackPressed();
        assertNotNull(AccountManager.getInstance(screen).findLastLoginAccount());

        Activity restarted = Start.follow(Robolectric.buildActivity(WelcomeActivity.class).setup().get());

        assertEquals(weiboTabActivity.class, restarted.getClass());
    }
}
