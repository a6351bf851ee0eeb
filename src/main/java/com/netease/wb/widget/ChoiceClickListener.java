/*
 * Sends every click to ChoiceLinear.select, passing the clicked child view along.
 */
package com.netease.wb.widget;

import android.view.View;

class ChoiceClickListener implements View.OnClickListener {
    final ChoiceLinear linear;


    ChoiceClickListener(final ChoiceLinear linear) {
        this.linear = linear;
    }

    @Override
    public void onClick(View v) {
        linear.select(v);
    }
}
