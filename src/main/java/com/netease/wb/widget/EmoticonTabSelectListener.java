/*
 * Switches the emoticon panel when a category tab is checked. The checked radio id becomes a tab
 * index relative to EmoticonView.currentId. That tab's pager adapter is created the first time and
 * cached in view.pagerAdapters. The pager and page indicator are then rebound, and the indicator
 * restores the page remembered for that tab in pageCounts. Finally every radio button in the group
 * is recoloured, so only the checked one uses the highlighted color list.
 */
package com.netease.wb.widget;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.netease.resources.R;
import com.netease.wb.skin.SkinManager;

class EmoticonTabSelectListener implements RadioGroup.OnCheckedChangeListener {

    final EmoticonView view;
    EmoticonTabSelectListener(EmoticonView view){
        this.view = view;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Tab ids are treated as consecutive from currentId: id currentId+2 maps to index 2, and
        // ids outside the titles range are ignored.
        int index = checkedId - EmoticonView.currentId;
        if(index >= 0 && index < EmoticonView.titles.length) {
            view.selectedTitle = view.getCategory(index);
            if(view.selectedTitle != null) {
                if(view.pagerAdapters[index] == null) {
                    view.pagerAdapters[index] = new EmoticonPagerAdapter(view, view.selectedTitle);
                }
                view.selectedPage = index;
                view.pager.setAdapter(view.pagerAdapters[index]);
                view.indicator.attachTo(view.pager);
                view.indicator.setCurrentPage(view.pageCounts[index]);
                view.indicator.setIndicatorVisible(true);
                for(int i=0;i<view.tabGroup.getChildCount();i++) {
                    View child = view.tabGroup.getChildAt(i);
                    if(child instanceof RadioButton) {
                        if(child.getId() == checkedId) {
                            ((RadioButton)child).setTextColor(SkinManager.getSkinColorStateList(view.getContext(),  R.color.text_statues));
                        } else {
                            ((RadioButton)child).setTextColor(SkinManager.getSkinColorStateList(view.getContext(), R.color.emoticon_title_text));
                        }
                    }
                }
            }
        }
    }
}
