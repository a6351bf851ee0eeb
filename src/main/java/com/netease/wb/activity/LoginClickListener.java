/*
 * Click handler for the login button. It rejects an empty user name or password with a toast,
 * queries fans by that name when the activity chooses to remember the account, marks the login as
 * begun, and then either finishes at once when the blog service already holds an account with that
 * name or sends the credentials through BlogApi.
 */
package com.netease.wb.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.netease.blog.service.BlogService;
import com.netease.comment.User;
import com.netease.resources.R;
import com.netease.wb.blog.BlogApi;

class LoginClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String userName = activity.userNameInput.getText().toString();
        String password = activity.passwordInput.getText().toString();

        // The name is checked before the password, so with both empty only the name prompt
        // appears.
        if (TextUtils.isEmpty(userName)) {
            Toast.makeText(activity,
                    activity.getString(R.string.input_user_name),
                    Toast.LENGTH_LONG).show();
            return;
        }
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(activity,
                    activity.getString(R.string.input_password),
                    Toast.LENGTH_LONG).show();
            return;
        }

        if (activity.shouldRememberAccount(activity.userNameInput.getText().toString())) {
            BlogApi.getInstance().queryFansByName(
                    activity.userNameInput.getText().toString());
        }
        activity.beginLogin();
        // check if we are already logged in with this name
        User session = BlogService.getInstance().getAccount();
        if (session != null && userName.equals(session.name)) {
            activity.finishLogin();

        } else {
            // The activity's current user is set on the API before the credentials query is sent.
            BlogApi.getInstance().setCurrentUser(activity.currentUser);
            BlogApi.getInstance().queryByTwoNamesFlagTrimmed(userName, password,
                    false);
            activity.loggingIn = false;
        }
    }
}
