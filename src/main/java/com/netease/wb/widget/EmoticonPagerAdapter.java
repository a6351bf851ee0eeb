/*
 * Supplies the emoticon pager for one category. It loads that category's recent list from
 * EmoticonManager once, when constructed. It reports as many pages as are needed at 20 emoticons
 * per page. It builds one EmoticonGrid per page, wired to the view's select listener. Pages are
 * added to and removed from the container directly, so the object that identifies a page is the
 * grid view itself.
 */
package com.netease.wb.widget;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.netease.wb.provider.EmoticonManager;

import java.util.List;

final class EmoticonPagerAdapter extends PagerAdapter {

    final EmoticonView view;
    public EmoticonPagerAdapter(EmoticonView view, String category) {
        this.view = view;
        this.category = category;
        this.emoticons = EmoticonManager.getInstance(view.getContext()).getRecent(category);
    }

    private List emoticons;
    private String category;

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        if (emoticons != null) {
            int count = emoticons.size();
            // 每页20个表情
            int pageCount = count / 20;
            // Rounds up: 41 items give 2 full pages plus 1 partial page, so 3 pages.
            if (count % 20 != 0) {
                pageCount++;
            }
            return pageCount;
        }
        return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        EmoticonGrid grid = new EmoticonGrid(view.getContext());
        grid.setTitle(category);
        grid.setItems(emoticons);
        grid.setSelectedIndex(position);
        container.addView(grid);
        grid.setSelectListener(view.listener);
        return grid;
    }
}
