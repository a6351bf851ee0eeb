/*
 * Re-filters the person list after each edit of the search text, scrolls back to the top and shows
 * or hides the clear badge.
 */
package com.netease.wb.activity;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {
    final PersonListActivity activity;
    
    SearchTextWatcher(PersonListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.adapter.filter(s.toString());
        // The scroll is posted rather than run directly, so it runs after the list has handled the
        // data change caused by filter.
        activity.listView.post(new ScrollToTopRunnable(this));
        if (s.toString().length() > 0)
            activity.clearBadge.show();
        else if (s.toString().length() == 0)
            activity.clearBadge.hide();
    }}
