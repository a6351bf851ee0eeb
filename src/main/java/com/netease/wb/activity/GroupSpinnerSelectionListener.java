/*
 * Highlights the selected group row: all row colors are reset first, then the selected row's label
 * turns white if that row is on screen.
 */
package com.netease.wb.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.netease.resources.R;

class GroupSpinnerSelectionListener implements AdapterView.OnItemSelectedListener {

  final TimeLineActivity activity;

  GroupSpinnerSelectionListener(TimeLineActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemSelected(AdapterView parent, View view, int position, long id) {
    activity.resetGroupItemColors();
    // getChildAt counts only visible children, so the adapter position is offset by the first
    // visible position; e.g. position 7 with first visible 5 is child 2.
    View row = activity.groupListView.getChildAt(position - activity.groupListView.getFirstVisiblePosition());
    // A row scrolled out of view has no child view, so only the reset applies.
    if (row == null) {
      return;
    }
    TextView itemText = (TextView)row.findViewById(R.id.group_item_text);
    itemText.setTextColor(Color.WHITE);
  }

  @Override
  public void onNothingSelected(AdapterView parent) {
    activity.resetGroupItemColors();
  }
}
