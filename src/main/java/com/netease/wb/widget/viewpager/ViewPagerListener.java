/*
 * Declares a page-change listener that can also attach to a ViewPager or to one of its pages,
 * forward events to another listener, track the current page and refresh.
 */
package com.netease.wb.widget.viewpager;

import android.support.v4.view.ViewPager;

public interface ViewPagerListener extends ViewPager.OnPageChangeListener {


    void setPageChangeListener(ViewPager.OnPageChangeListener listener);

    void attachTo(ViewPager viewPager);

    void attachToPage(ViewPager viewPager, int pageIdx);

    void setCurrentPage(int currentPage);

    void refresh();

}
