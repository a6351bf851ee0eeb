package com.netease.wb.activity;

import com.netease.comment.User;
import com.netease.wb.blog.BlogApi;
import com.netease.wb.blog.MessageDispatcher;

/**
 * The account check that ends an auto login: its user means the login holds.
 */
class WelcomeAccountCallback extends MessageDispatcher {
    final WelcomeActivity activity;

    WelcomeAccountCallback(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVerifyCredentials(int type, User user) {
        activity.loginState = 1;
        BlogApi.getInstance().removeListener(this);
    }

    @Override
    public void onVerifyCredentialsError(int w, int type, String error) {
        activity.loginState = 2;
        BlogApi.getInstance().removeListener(this);
    }
}
