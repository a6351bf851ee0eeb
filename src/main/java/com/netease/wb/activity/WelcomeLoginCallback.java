package com.netease.wb.activity;

import com.netease.wb.blog.BlogApi;
import com.netease.wb.blog.MessageDispatcher;

/**
 * The sign-in step of an auto login: a refusal sends the user to the login screen.
 */
class WelcomeLoginCallback extends MessageDispatcher {
    final WelcomeActivity activity;

    WelcomeLoginCallback(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginError(int w, int type, String error) {
        activity.loginState = 2;
        BlogApi.getInstance().removeListener(this);
    }
}
