/*
 * Array adapter for the group picker that keeps the stock row layout and text. It recolors each
 * row's label with the current skin's pop-up item color state list.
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

class GroupArrayAdapter extends ArrayAdapter {

  final TimeLineActivity activity;

  public GroupArrayAdapter(TimeLineActivity activity, Context context, int textViewResourceId, List objects) {
    super(context, textViewResourceId, objects);
    this.activity = activity;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View view = super.getView(position, convertView, parent);
    TextView color = (TextView)view.findViewById(R.id.group_item_text);
    // A row whose layout lacks the group_item_text view is returned unchanged instead of failing.
    if (color != null) {
      color.setTextColor(SkinManager.getSkinColorStateList(activity.getApplicationContext(), R.color.pop_item_color));
    }
    return view;
  }
}
