/*
 * Opens the search screen from the micro-life activity when the view it is attached to is clicked.
 */
package com.netease.wb.activity;

import android.view.View;

class MicroLifeSearchClickListener implements View.OnClickListener {

    final MicroLifeActivity activity;

    MicroLifeSearchClickListener(MicroLifeActivity activity)
    {
      this.activity = activity;
    }

    public void onClick(View v)
    {
      SearchActivity.start(this.activity);
    }
  };
