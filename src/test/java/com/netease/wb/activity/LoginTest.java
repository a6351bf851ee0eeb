package com.netease.wb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.netease.resources.R;
import com.netease.wb.provider.AccountManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.AppCase;
import standin.Start;

public class LoginTest extends AppCase {

    @Test
    public void aKnownAccountReachesTheTabScreenAndIsStored() throws Exception {
        Activity screen = Start.logIn("alice", "alice-pass");

        assertEquals(weiboTabActivity.class, screen.getClass());
        assertEquals("alice", AccountManager.getInstance(screen).findLastLoginAccount().account);
        assertEquals("alice-pass", AccountManager.getInstance(screen).findLastLoginAccount().password);
    }

    @Test
    public void aWrongPasswordStaysOnTheLoginScreenWithTheServersError() throws Exception {
        Activity screen = Start.logIn("alice", "wrong");

        assertEquals(LoginActivity.class, screen.getClass());
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(AccountManager.getInstance(screen).findAccount("alice"));
    }

    @Test
    public void anEmptyNameOrPasswordIsRefusedBeforeAnyRequest() throws Exception {
        Activity screen = Start.logIn("", "alice-pass");
        assertEquals(screen.getString(R.string.input_user_name), ShadowToast.getTextOfLatestToast());

        ((TextView) screen.findViewById(R.id.UserName)).setText("alice");
        ((TextView) screen.findViewById(R.id.PassWord)).setText("");
        screen.findViewById(R.id.Login).performClick();
        assertEquals(screen.getString(R.string.input_password), ShadowToast.getTextOfLatestToast());
        assertTrue(api.paths.isEmpty());
    }

    @Test
    public void aStoredAccountLogsInAtStart() throws Exception {
        Activity screen = Start.logIn("bob", "bob-pass");
        assertNotNull(AccountManager.getInstance(screen).findLastLoginAccount());

        Activity restarted = Start.launch();

        assertEquals(weiboTabActivity.class, restarted.getClass());
    }
}
