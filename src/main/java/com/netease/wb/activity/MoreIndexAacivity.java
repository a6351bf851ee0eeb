package com.netease.wb.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.netease.resources.R;
import com.netease.wb.skin.SkinEntry;
import com.netease.wb.skin.SkinManager;
import com.netease.wb.widget.DialogHelper;

/**
 * 更多: the entries to the screens the tabs don't show, the log mailer, the skin chooser, the
 * e-mail assistant, logout and exit.
 */
public class MoreIndexAacivity extends ActivityBase implements AdapterView.OnItemClickListener,
        DialogInterface.OnClickListener {

    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.e_more_title);
        initTitleBar();
        listView = new ListView(this);
        listView.setBackgroundColor(SkinManager.getSkinColor(this, R.color.bg));
        listView.setAdapter(new MoreIndexAdapter(this));
        listView.setOnItemClickListener(this);
        setContentView(listView);
    }

    @Override
    public void onSkinChanged(int skinId) {
        super.onSkinChanged(skinId);
        listView.setBackgroundColor(SkinManager.getSkinColor(this, R.color.bg));
        listView.invalidateViews();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The order follows R.array.e_more_items.
        switch (position) {
            case 0:
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case 1:
                startActivity(new Intent(this, AccountMgrActivity.class));
                break;
            case 2:
                HotUserActivity.start(this);
                break;
            case 3:
                startActivity(NearbyActivity.createIntent(this));
                break;
            case 4:
                startActivity(new Intent(this, AboutFeedBackActivity.class));
                break;
            case 5:
                new MoreIndexSendLogTask(this).run();
                break;
            case 6:
                showSkinDialog();
                break;
            case 7:
                new EmailSettingClickListener(this).onClick(view);
                break;
            case 8:
                DialogHelper.createAlertDialog(this).setTitle(R.string.prompt).setMessage(R.string.confirm_logout)
                        .setPositiveButton(R.string.sure, new LogoutDialogClickListener(this))
                        .setNegativeButton(R.string.cancel, new DialogNoOpListener(this)).show();
                break;
            case 9:
                DialogHelper.createAlertDialog(this).setTitle(R.string.prompt).setMessage(R.string.confirm_exit)
                        .setPositiveButton(R.string.sure, new EmptyDialogClickListener(this))
                        .setNegativeButton(R.string.cancel, new DialogNoOpListener(this)).show();
                break;
        }
    }

    /**
     * The skins in SkinManager's order, the current one checked; a tap applies the skin to every
     * open screen.
     */
    private void showSkinDialog() {
        int skin = SkinManager.getSkin(this);
        skinItems = new SkinEntry[SkinManager.SKIN_ITEMS.length];
        for (int i = 0; i < skinItems.length; i++) {
            SkinEntry item = SkinManager.SKIN_ITEMS[i];
            skinItems[i] = new SkinEntry(item.styleId, item.drawableId, item.name, item.styleId == skin);
        }
        DialogHelper.createAlertDialog(this).setTitle(R.string.e_skin)
                .setAdapter(new SkinAdapter(this, this, SkinManager.SKIN_NAMES, SkinManager.SKIN_PREVIEWS), this)
                .setNegativeButton(R.string.cancel, new DialogNoOpListener(this)).show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int skin = skinItems[which].styleId;
        SkinManager.setSkin(this, skin);
        SkinManager.notifySkinChanged(skin);
    }
}
