/*
 * Binds rows of an accounts cursor to the account manager list, using each row's userinfo, account
 * and lastlogin columns. CursorAdapter calls newView to inflate a row and bindView to fill it.
 * bindView restyles every row from the current skin, so recycled views pick up skin changes. When
 * the cursor's content changes and no rows remain, the app instance's logout is called.
 */
package com.netease.wb.activity;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.comment.User;
import com.netease.config.app.Logger;
import com.netease.resources.R;
import com.netease.wb.app.WbApp;
import com.netease.wb.skin.SkinManager;

class AccountAdapter extends CursorAdapter {
    final AccountMgrActivity activity;
    
    private LayoutInflater inflater;
    private Drawable checkedIcon;
    private Drawable uncheckedIcon;
    Context context;

    public AccountAdapter(AccountMgrActivity activity, Context context, Cursor c) {
        super(context, c);
        this.activity = activity;
        this.context = context;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Both radio icons are loaded from the skin once here and shared by every row; bindView
        // only chooses between them.
        this.checkedIcon = SkinManager.getSkinDrawable(activity,
                R.drawable.btn_radio_on);
        this.uncheckedIcon = SkinManager.getSkinDrawable(activity,
                R.drawable.btn_radio_off);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        view.setBackgroundColor(SkinManager.getSkinColor(activity, R.color.bg));
        ImageView icon = (ImageView) view
                .findViewById(R.id.accmgr_item_img);
        TextView name = (TextView) view
                .findViewById(R.id.accmgr_item_text);
        TextView button = (TextView) view
                .findViewById(R.id.accmgr_item_button);
        button.setBackgroundDrawable(SkinManager.getSkinDrawable(activity,
                R.drawable.button_selector));
        name.setTextColor(SkinManager.getSkinColorStateList(this.context,
                R.color.detail_text_statues));
        button.setTextColor(SkinManager.getSkinColorStateList(this.context,
                R.color.text_statues));
        String userinfo = cursor.getString(cursor
                .getColumnIndex("userinfo"));
        String account = cursor.getString(cursor
                .getColumnIndex("account"));
        // Falls back to the raw account string when userinfo is null or User.parse returns null,
        // so a row with a missing or unparsable profile still shows the account.
        String displayName = account;
        if (userinfo != null) {
            User user = User.parse(userinfo);
            if (user != null) {
                displayName = user.name;
            }
        }
        int lastLogin = cursor.getInt(cursor
                .getColumnIndex("lastlogin"));
        name.setText(displayName);
        // Only a lastlogin value of exactly 1 marks the row as the checked account; 0 or any other
        // value shows the unchecked icon.
        if (1 == lastLogin)
            icon.setImageDrawable(checkedIcon);
        else
            icon.setImageDrawable(uncheckedIcon);
        // The account string is stored as the button's tag, and a fresh AccountItemListener
        // holding this adapter is attached on every bind.
        button.setTag(account);
        button.setClickable(true);
        button.setOnClickListener(new AccountItemListener(this));
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return inflater.inflate(R.layout.account_mgr_item, parent, false);
    }

    @Override
    protected void onContentChanged() {
        // super runs first: with the auto-requery constructor used here it requeries the cursor,
        // so the count read below reflects the changed data.
        super.onContentChanged();
        Logger.debug("AccMgrAdapter deleteAccount", "count = "
                + getCursor().getCount());
        // When zero rows are left, for example after the only account row is deleted,
        // logout(false) is called on the app instance.
        if (getCursor().getCount() <= 0) {
            WbApp.getInstance().logout(false);
        }
    }
}
