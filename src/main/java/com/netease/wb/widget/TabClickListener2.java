/*
 * Click handler for tab views, where each view's tag is the tab id. Clicking the already selected
 * tab does nothing; any other id is passed to addTab.
 */
package com.netease.wb.widget;

import android.view.View;

class TabClickListener2 implements View.OnClickListener {
    final TabTitleBar tabBar;


    TabClickListener2(TabTitleBar tabBar) {
        this.tabBar = tabBar;
    }

    @Override
    public void onClick(View v) {
        final String id = (String)v.getTag();

        final String curTag = tabBar.getTabTitle(tabBar.selectedIndex);

        if (curTag.equals(id)) {
            return;
        }

        tabBar.addTab(id);
    }
}
