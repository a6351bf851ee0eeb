/*
 * Lists the saved accounts from AccountManager and lets the user add an account or log in with a
 * saved one. onCreate opens an account cursor and hands it to AccountAdapter. Tapping a row not
 * marked as logged in decrypts its stored password, shows a progress dialog, registers
 * loginListener with the BlogApi singleton and sends the login request. The cursor, the listener
 * registration and the progress dialog are all released in onDestroy, and the skin drawables set
 * in onCreate are reapplied in onSkinChanged.
 */
package com.netease.wb.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.netease.util.PDEEngine;
import com.netease.resources.R;
import com.netease.wb.blog.BlogApi;
import com.netease.wb.blog.MessageDispatcher;
import com.netease.wb.provider.AccountManager;
import com.netease.wb.skin.SkinManager;
import com.netease.wb.widget.DialogHelper;

public class AccountMgrActivity extends ActivityBase implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private LinearLayout dividerLayout;
    private ProgressDialog progressDialog;
    /**
     * Opened in onCreate and closed in onDestroy; the adapter reads its rows from it, so it must
     * stay open while the list is shown.
     */
    private Cursor accountCursor;
    private AccountAdapter accountAdapter;

    private MessageDispatcher loginListener = new AccountMgrCallback(this);

    private ListView accountListView;
    private Button addAccountButton;

    /**
     * Name of the account whose login is under way, set just before the request is sent; it is
     * package-visible, so other classes in this package can read it.
     */
    String pendingAccount;

    private void showProgressDialog() {
        progressDialog = DialogHelper.showProgress(AccountMgrActivity.this,
                getString(R.string.wait), getString(R.string.log_in));
    }

    /**
     * Null-checked and nulled after dismissal, so a second call does nothing and it may safely be
     * called again, as onDestroy does.
     */
    final void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private void showLogoutConfirm() {
        AlertDialog.Builder alertDialog;
        alertDialog = DialogHelper.createAlertDialog(this);
        alertDialog.setTitle(getString(R.string.prompt));
        alertDialog.setMessage(getString(R.string.confirm_logout));

        alertDialog.setPositiveButton(R.string.sure, new AccountMgrDialogListener(this));
        alertDialog.setNegativeButton(R.string.cancel, new AccountMgrCancelListener(this));
        alertDialog.show();
    }

    private void openLogin() {
        LoginActivity.startNoParams(this, true);
    }

    @Override
    public void onSkinChanged(int themeId) {
        super.onSkinChanged(themeId);
        accountListView.setSelector(SkinManager
                .getSkinDrawable(this, R.drawable.list_selector));
        addAccountButton.setBackgroundDrawable(SkinManager
                .getSkinDrawable(this, R.drawable.scale_btn_selector));
        addAccountButton.setTextColor(SkinManager
                .getSkinColorStateList(this, R.color.button_text));
        // Forces the list to rebuild its row views under the new theme.
        accountAdapter.notifyDataSetChanged();

        accountListView.setDivider(SkinManager.getSkinDrawable(this,
                R.drawable.list_divider));
        dividerLayout.setBackgroundDrawable(SkinManager.getSkinDrawable(this,
                R.drawable.list_divider));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.accmgr_add:
                openLogin();
                break;
        }
    }

    // ---------------------------------------------------------------------
    // Overriding Activity functions
    // ---------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, ahead of the base class setup; keep this order when
        // changing the method.
        disableTitle(false);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_mgr);
        setTitle(getString(R.string.acc_mgr));

        setTitleRightVisible(false);

        getContentLayout().setBackgroundColor(SkinManager.getSkinColor(this, R.color.bg));

        accountListView = (ListView) findViewById(R.id.accmgr_list);
        accountListView.setDivider(SkinManager.getSkinDrawable(this,
                R.drawable.list_divider));
        dividerLayout = (LinearLayout) findViewById(R.id.divider_layout);
        dividerLayout.setBackgroundDrawable(SkinManager.getSkinDrawable(this,
                R.drawable.list_divider));

        addAccountButton = (Button) findViewById(R.id.accmgr_add);
        addAccountButton.setBackgroundDrawable(SkinManager
                .getSkinDrawable(this, R.drawable.scale_btn_selector));
        addAccountButton.setTextColor(SkinManager
                .getSkinColorStateList(this, R.color.button_text));
        addAccountButton.setOnClickListener(this);

        accountListView.setSelector(SkinManager.getSkinDrawable(this,
                R.drawable.list_selector));
        accountListView.setOnItemClickListener(this);

        // create cursor
        accountCursor = AccountManager.queryAccounts(this, null);

        // create adapter
        accountAdapter = new AccountAdapter(this, this, accountCursor);
        accountListView.setAdapter(accountAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Item 300 is expected to have been added by the base class menu; findItem returns null if
        // it is absent, and the next line would then fail.
        MenuItem refresh = menu.findItem(300);
        refresh.setVisible(false);

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // clean cursor object
        if (accountCursor != null)
            accountCursor.close();

        // remove message listener
        BlogApi.getInstance().removeListener(loginListener);
        // Dismissing here keeps a progress dialog from outliving the activity if a login is still
        // running.
        dismissProgressDialog();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (accountAdapter == null)
            return;

        Cursor c = (Cursor) accountAdapter.getItem(position);
        if (c == null)
            return;

        String account = c.getString(c.getColumnIndex("account"));
        // The stored password is kept encrypted and is decrypted here before use. The integer flag
        // columns count as true when nonzero; for example, lastlogin 1 means the account is
        // already logged in.
        String password = PDEEngine.decrypt(this, c
                .getString(c.getColumnIndex("password")));
        boolean auto = c.getInt(c.getColumnIndex("autologin")) != 0;
        boolean logedin = c.getInt(c.getColumnIndex("lastlogin")) != 0;

        if (auto == false) {
        }

        // Rows already marked as logged in get no action when tapped.
        if (logedin == false) {
            // login first
            pendingAccount = account;
            showProgressDialog();
            // The listener is added before the request is sent and is removed only in onDestroy.
            BlogApi.getInstance().addListener(loginListener);
            BlogApi.getInstance().queryByTwoNamesFlagTrimmed(account, password, false);
        }
    }
}
