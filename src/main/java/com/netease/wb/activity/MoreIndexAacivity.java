package com.netease.wb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.netease.resources.R;
import com.netease.wb.skin.SkinManager;

/**
 * 更多: the entries to the screens the tabs don't show, and the log mailer.
 */
public class MoreIndexAacivity extends ActivityBase implements AdapterView.OnItemClickListener {

    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.e_more_title);
        initTitleBar();
        listView = new ListView(this);
        listView.setBackgroundColor(SkinManager.getSkinColor(this, R.color.bg));
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.e_more_items)));
        listView.setOnItemClickListener(this);
        setContentView(listView);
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
        }
    }
}
