package com.netease.wb.activity;

import android.app.ActivityGroup;

import com.netease.resources.R;
import com.netease.wb.widget.MyTabHost;
import com.netease.wb.widget.MyTabWidget;

/**
 * An activity whose content is a MyTabHost, each tab's page running as an activity of this group.
 */
public class MyTabActivity extends ActivityGroup {

    private MyTabHost tabHost;

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        tabHost = (MyTabHost) findViewById(R.id.my_tab_host);
        tabHost.setup(getLocalActivityManager());
    }

    public MyTabHost getTabHost() {
        if (tabHost == null) {
            setContentView(R.layout.my_tab_host);
        }
        return tabHost;
    }

    public MyTabWidget getTabWidget() {
        return getTabHost().getTabWidget();
    }
}
