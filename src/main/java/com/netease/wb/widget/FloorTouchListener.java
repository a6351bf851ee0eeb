/*
 * Touch listener that recolours a floor's button from the skin. Pressed background and text
 * colours apply while a finger is down or moving, and the normal ones return on every other
 * action, such as up or cancel.
 */
package com.netease.wb.widget;

import android.view.MotionEvent;
import android.view.View;

import com.netease.resources.R;
import com.netease.wb.skin.SkinManager;

class FloorTouchListener implements View.OnTouchListener {
    final BuildingFloor floor;


    FloorTouchListener(final BuildingFloor floor) {
        this.floor = floor;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            floor.buttonView.setBackgroundColor(SkinManager.getSkinColor(floor.context, R.color.extend_hided_floor_bg_pressed));
            floor.buttonView.setTextColor(SkinManager.getSkinColorStateList(floor.context, R.color.building_hide_text_pressed));
        } else {
            floor.buttonView.setBackgroundColor(SkinManager.getSkinColor(floor.context, R.color.extend_hided_floor_bg));
            floor.buttonView.setTextColor(SkinManager.getSkinColorStateList(floor.context, R.color.building_hide_text));
        }
        // Returning false leaves the touch unconsumed, so the view's own click and long-click
        // handling still run.
        return false;
    }
}
