/*
 * Shows the sign-in form, fills it from launch extras or from the last saved account, and hands
 * the typed name and password to RegisterTask.registerMobile with a LoginAuthCallback. onCreate
 * builds the views, fills the fields and attaches the click listeners, in that order, before any
 * auto-login click. LoginEmailCallback is registered on the BlogApi singleton in onCreate.
 * LoginResultCallback is registered only when beginLogin runs. onDestroy removes both. In this
 * class the loggingIn flag is set by login and beginLogin and cleared by resetForm. One field
 * holds the current wait dialog so it can be dismissed from several paths.
 */
package com.netease.wb.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.comment.User;
import com.netease.location.CommonUtils;
import com.netease.resources.R;
import com.netease.wb.blog.BlogApi;
import com.netease.wb.blog.MessageDispatcher;
import com.netease.wb.image.DensityUtils;
import com.netease.wb.provider.AccountInfo;
import com.netease.wb.provider.AccountManager;
import com.netease.wb.skin.SkinManager;
import com.netease.wb.widget.BadgeView;
import com.netease.wb.widget.DialogHelper;
import com.netease.wb.widget.ResizeLinearLayout;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 处理用户登录的类.
 */

public class LoginActivity extends ActivityBase {

    AutoCompleteTextView userNameInput;
    EditText passwordInput;
    private TextView loginButton;
    BadgeView userNameBadge;
    BadgeView passwordBadge;
    private TextView regSubmitButton;
    private ResizeLinearLayout loginLayout;
    LinearLayout weiboPlaza;

    private ProgressDialog waitDialog;
    private ProgressDialog loadingDialog;
    /**
     * Read from the launch intent in onCreate; initialName, when not empty, takes priority over
     * the last saved account.
     */
    private String initialName;
    private String initialPassword;
    private boolean autoLogin;
    
    /**
     * True when the intent carried EXTRA_NO_PARAMS as true; then the fields stay empty and the
     * back key is handled by the default behaviour.
     */
    boolean noParams;
    boolean loggingIn = false;
    LinkedList pendingTasks = new LinkedList();
    List emailSuggestions = new ArrayList();
    /**
     * Set to true by queryEmail before its request goes out.
     */
    boolean emailQueryDone;
    boolean shouldResetService;
    User currentUser = new User();
    public static final String EXTRA_NAME = "name";

    public static final String EXTRA_PASSWORD = "password";

    public static final String EXTRA_LOGIN = "login";
    public static final String EXTRA_NO_PARAMS = "no_params";

    /**
     * Fixed list of mail domain suffixes, each beginning with '@'.
     */
    public static final String[] EMAIL_SUFFIXES = {
            "@163.com",
            "@126.com",
            "@yeah.net",
            "@qq.com",
            "@vip.163.com",
            "@vip.126.com",
            "@188.com",
            "@gmail.com",
            "@sina.com",
            "@hotmail.com"
    };

    /**
     * Attached to the user-name field in initViews.
     */
    private TextWatcher textWatcher = new EmailAutoCompleteWatcher(this);

    /**
     * Registered with BlogApi in onCreate for the whole life of the activity.
     */
    private MessageDispatcher loginListener = new LoginEmailCallback(this);

    /**
     * Registered only by beginLogin. onDestroy still removes it, whether or not it was added.
     */
    MessageDispatcher eventListener = new LoginResultCallback(this);

    @Override
    protected void onEmptyHook() {
    }

    /**
     * 用户登录的任务.
     */
    final void login() {
        // The fields are read at call time, and this method does no emptiness or format check.
        String name = userNameInput.getText().toString();
        String password = passwordInput.getText().toString();

        // Set before the registerMobile call starts, so the flag already covers the request.
        loggingIn = true;
        
        com.netease.wb.sync.RegisterTask.registerMobile(this, name, password, new LoginAuthCallback(this));

    }

    /**
     * 设置点击的监听事件.
     */
    private void setClickListeners() {
        loginButton.setOnClickListener(new LoginClickListener(this));

        regSubmitButton.setOnClickListener(new LoginRegisterClickListener(this));
    }

    final boolean isValidEmail(String text) {
        return text != null && android.util.Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }

    /**
     * The mail binding of an e-mail account is asked for only once a login has failed.
     */
    final void queryEmail() {
        emailQueryDone = true;
        BlogApi.getInstance().queryFansByName(userNameInput.getText().toString());
    }

    final boolean shouldRememberAccount(String name) {
        // An account is remembered only when its name is an email address. A phone-style name such
        // as "13800000000" gives false here.
        return isValidEmail(name);
    }

    final void beginLogin() {
        loggingIn = true;
        // The result listener is added before the dialog appears, so it is in place while the
        // dialog is showing.
        BlogApi.getInstance().addListener(eventListener);
        showWaitDialog();
    }

    /**
     * The account is already signed in: go straight on to the tabs.
     */
    final void finishLogin() {
        // Clears the flag and closes the wait dialog before leaving, so the dialog is not left
        // attached to a finishing activity.
        resetForm();
        Intent intent = new Intent(this, weiboTabActivity.class);
        // With NEW_TASK and CLEAR_TOP, any activities above an existing tab activity in its task
        // are closed. finish() then removes this login screen from the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    final void resetForm() {
        loggingIn = false;
        dismissWaitDialog();
    }

    final void showWaitDialog() {
        // Replaces the field with the new dialog; a dialog already stored here is not dismissed
        // first.
        waitDialog = DialogHelper.showProgress(this, getString(R.string.wait), getString(R.string.log_in));
    }

    final void dismissWaitDialog() {
        // The null check and the reset to null make repeated calls, from resetForm and onDestroy,
        // do nothing after the first.
        if (waitDialog != null) {
            waitDialog.dismiss();
            waitDialog = null;
        }
    }

    /**
     * 带上登录信息登录账号.
     *
     * @param autoLogin 是否自动登录
     */
    public static void startWithCredentials(Context context, String name, String password, boolean autoLogin) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_PASSWORD, password);
        intent.putExtra(EXTRA_LOGIN, autoLogin);

        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Both flags are added whatever the context type, so any activities above an existing
        // LoginActivity in the task are closed.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static void startNoParams(Context context, boolean clearTop) {
        Intent intent = new Intent(context, LoginActivity.class);
        // The clearTop argument is stored under EXTRA_NO_PARAMS, which onCreate reads into
        // noParams.
        intent.putExtra(EXTRA_NO_PARAMS, clearTop);

        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    final boolean isPhoneNumber(String text) {
        // The text must start with '1' and contain only ASCII digits. Length is not checked: "1"
        // and "13800000000" pass, "1a3" and "" fail.
        if (text == null || !text.startsWith("1")) {
            return false;
        }
        for (int i = 0; i < text.length(); ++i) {
            char c = text.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
        }
        return true;
    }

    private void initViews() {
        loginLayout = (ResizeLinearLayout) this.findViewById(R.id.login_layout);
        userNameInput = (AutoCompleteTextView) findViewById(R.id.UserName);
        passwordInput = (EditText) findViewById(R.id.PassWord);
        loginButton = (TextView) findViewById(R.id.Login);
        regSubmitButton = (TextView) findViewById(R.id.regSubmit);
        // Suggestions start after one typed character.
        userNameInput.setThreshold(1);
        userNameInput.addTextChangedListener(textWatcher);

        weiboPlaza = (LinearLayout) findViewById(R.id.weibo_plaza);
        // The plaza entry is shown, with its click listener, only when no account has been saved
        // on the device.
        if (AccountManager.countAccounts(this) > 0) {
            weiboPlaza.setVisibility(View.GONE);

        } else {
            weiboPlaza.setVisibility(View.VISIBLE);

            weiboPlaza.setOnClickListener(new LoginTimelineClickListener(this));
        }

        userNameBadge = new BadgeView(this, userNameInput);
        userNameBadge.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.banner_close));
        userNameBadge.setPosition(6);
        // A 3 dp margin, converted to pixels for the current screen density.
        userNameBadge.setMargin(DensityUtils.dipToPx(this, 3.0F));
        userNameBadge.setOnClickListener(new ClearUserNameListener(this));
        userNameInput.setOnFocusChangeListener(new UserNameFocusListener(this));

        passwordBadge = new BadgeView(this, passwordInput);
        passwordBadge.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.banner_close));
        passwordBadge.setPosition(6);
        passwordBadge.setMargin(DensityUtils.dipToPx(this, 3.0F));
        passwordBadge.setOnClickListener(new ClearPasswordListener(this));
        passwordInput.addTextChangedListener(new PasswordTextWatcher(this));
        passwordInput.setOnFocusChangeListener(new PasswordFocusListener(this));
    }

    private void fillSavedCredentials() {
        // When noParams is set, both fields are left empty.
        if (!noParams ) {
            if (!CommonUtils.isEmpty(initialName)) { // 带入初始的
                userNameInput.setText(initialName);
                // The password extra is copied as given, even when it is null or empty.
                passwordInput.setText(initialPassword);
            } else {
                AccountManager am = AccountManager.getInstance(this);
                AccountInfo accountInfo = am.findLastLoginAccount();
                if (accountInfo != null) { // 填入最后登录一次的
                    String account = accountInfo.account;
                    if (!TextUtils.isEmpty(account)) {
                        userNameInput.setText(account);
                    }

                    boolean possessPwd = accountInfo.savePwd;
                    String pwd = accountInfo.password;
                    // A saved password is filled only when the account was saved with savePwd and
                    // the password is not empty.
                    if (possessPwd && !TextUtils.isEmpty(pwd)) {
                        passwordInput.setText(pwd);
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            // Without an intent the defaults stay in place: noParams false, no initial credentials
            // and no auto-login.
            noParams = intent.getBooleanExtra(EXTRA_NO_PARAMS, false);
            initialName = intent.getStringExtra(EXTRA_NAME);
            initialPassword = intent.getStringExtra(EXTRA_PASSWORD);
            autoLogin = intent.getBooleanExtra(EXTRA_LOGIN, false);
        }

        // 设置页面布局
        setContentView(R.layout.login);
        initTitleBar();
        setBackButtonVisible(false);

        initViews();

        // 初始化控件的填充数据

        fillSavedCredentials();

        // 设置各个控件的监听
        setClickListeners();

        // 如果已经有登录信息，就直接登录
        if (autoLogin) {
            // Relies on setClickListeners having attached LoginClickListener just above. This
            // click runs before loginListener is registered below.
            loginButton.performClick();
        }

        // 添加监听
        BlogApi.getInstance().addListener(loginListener);
        loginLayout.setOnSizeChangedListener(new LoginScrollListener(this));
    }

    @Override
    protected void onDestroy() {
        // Both BlogApi listeners are removed, so the singleton does not keep calling into a
        // destroyed activity.
        BlogApi.getInstance().removeListener(eventListener);
        BlogApi.getInstance().removeListener(loginListener);

        dismissWaitDialog();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In noParams mode, back is passed to the default handling with no confirmation.
        if (noParams) {
            return super.onKeyDown(keyCode, event);

        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Any other launch asks for confirmation; returning true consumes the back key so the
            // default finish does not run.
            DialogHelper.createAlertDialog(this).setMessage(getString(R.string.confirm_exit))
                    .setPositiveButton(R.string.sure, new LoginLogoutDialogListener(this))
                    .setNegativeButton(R.string.cancel, new LoginCancelDialogListener(this)).show();

            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
