/*
 * Pager adapter over the activity's pageViews list: the page at each position is the view at that
 * index, added to the ViewPager when instantiated and removed when destroyed. The object returned
 * for a page is the view itself, so isViewFromObject is an identity check.
 */
package com.netease.wb.activity;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

class UserInfoPagerAdapter extends PagerAdapter {
    final UserInfoActivity activity;

    UserInfoPagerAdapter(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) activity.pageViews.get(position));
    }

    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public int getCount() {
        return activity.pageViews.size();
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView((View) activity.pageViews.get(position));
        return activity.pageViews.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    /**
     * No pager state is saved and restoreState ignores its input, so the pages always come from
     * pageViews.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View container) {
    }
}
