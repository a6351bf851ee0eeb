package com.netease.wb.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.netease.resources.R;
import com.netease.wb.skin.SkinManager;

/**
 * The "more" list's entries, each row in the current skin's text colour.
 */
class MoreIndexAdapter extends ArrayAdapter<String> {

    final MoreIndexAacivity activity;

    MoreIndexAdapter(MoreIndexAacivity activity) {
        super(activity, android.R.layout.simple_list_item_1, activity.getResources().getStringArray(R.array.e_more_items));
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        row.setTextColor(SkinManager.getSkinColor(activity, R.color.more_item_text));
        return row;
    }
}
