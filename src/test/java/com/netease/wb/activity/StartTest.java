package com.netease.wb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.netease.resources.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ApiServer;
import standin.Screens;
import standin.Start;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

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

    @Test
    public void withNoStoredAccountTheWelcomeScreenGoesOnToTheLoginFields() throws Exception {
        Activity screen = Start.follow(Robolectric.buildActivity(WelcomeActivity.class).setup().get());

        assertEquals(LoginActivity.class, screen.getClass());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.UserName).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.PassWord).getVisibility());
        assertTrue(screen.findViewById(R.id.Login).isShown());
    }
}
