package com.netease.wb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.netease.resources.R;

import org.junit.Test;

import standin.AppCase;
import standin.Start;

public class StartTest extends AppCase {

    @Test
    public void withNoStoredAccountTheWelcomeScreenGoesOnToTheLoginFields() throws Exception {
        Activity screen = Start.launch();

        assertEquals(LoginActivity.class, screen.getClass());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.UserName).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.PassWord).getVisibility());
        assertTrue(screen.findViewById(R.id.Login).isShown());
    }
}
