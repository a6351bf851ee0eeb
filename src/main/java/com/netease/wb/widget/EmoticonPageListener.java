/*
 * Records, per emoticon tab, the page last selected in the pager by storing the page index in
 * view.pageCounts at the slot of the currently selected tab.
 */
package com.netease.wb.widget;

import android.support.v4.view.ViewPager;

/**
 * 记录当前Tab中选中的页
 */
final class EmoticonPageListener extends ViewPager.SimpleOnPageChangeListener {

    final EmoticonView view;

    EmoticonPageListener(EmoticonView view) {
        this.view = view;
    }

    @Override
    public void onPageSelected(int newselectedPage) { // 手动或自动滑动时选中的page index由此传出
        view.pageCounts[view.selectedPage] = newselectedPage;
    }
}
