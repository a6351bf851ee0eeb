/*
 * Array adapter whose rows are built by ArrayAdapter and then recolored. Each getView call looks
 * up the TextView with id item and gives it the skin's pop_item_color state list, so recycled rows
 * also get the current skin.
 */
package com.netease.wb.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.netease.resources.R;
import com.netease.wb.skin.SkinManager;

import java.util.List;

class ColoredArrayAdapter extends ArrayAdapter {
    final SendBlogActivity activity;

    public ColoredArrayAdapter(SendBlogActivity activity, Context ctx, int layout, List arr) {
        super(ctx, layout, arr);
        this.activity = activity;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);

        TextView textView = (TextView) view.findViewById(R.id.item);

        // Layouts without an item view are returned unchanged.
        if (textView != null) {
            textView.setTextColor(SkinManager.getSkinColorStateList(
                activity.getApplicationContext(), R.color.pop_item_color));
        }

        return view;
    }
}
