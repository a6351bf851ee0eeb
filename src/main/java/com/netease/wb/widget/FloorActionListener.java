/*
 * Receives floor taps: page or group id, placeholder flag, floor, and its status (null for
 * placeholders).
 */
package com.netease.wb.widget;

import com.netease.comment.OptionalStatus;

public interface FloorActionListener {
    void onFloorAction(int position, boolean placeHolder, BuildingFloor floor, OptionalStatus choice);
}
