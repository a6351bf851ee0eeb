/*
 * Repositions the activity's tip and topic popups whenever a layout change is reported. The four
 * arguments are ignored; positions come from the topic button's window location. Each showing
 * popup is measured with its height capped by getMaxAvailableHeight for the button, then moved
 * with update, keeping its current width and height.
 */
package com.netease.wb.activity;

import android.view.View;
import android.view.View.MeasureSpec;

import com.netease.wb.image.DensityUtils;

class PopupLayoutListener implements TipTimeListener {
    PopupLayoutListener(SendBlogActivity activity) {
        this.activity = activity;
    }

    final SendBlogActivity activity;

    @Override
    public void onTipTimeChange(int w, int x, int y, int z) {
        if (activity.tipPopup != null && activity.tipPopup.isShowing()) {
            int[] location = new int[2];
            activity.topicButton.getLocationInWindow(location);

            View elem = activity.tipPopup.getContentView();

            // Measure the height that I need
            elem.measure(
                    MeasureSpec.makeMeasureSpec(0,
                            MeasureSpec.UNSPECIFIED), MeasureSpec
                            .makeMeasureSpec(
                                    activity.tipPopup
                                            .getMaxAvailableHeight(activity.topicButton),
                                    MeasureSpec.AT_MOST));

            // Right-aligns the tip 15 px inside the button's right edge and bottom-aligns it with
            // the button. A button at (400, 800) sized 60 by 50 with a 200 by 120 tip gives (245,
            // 730).
            int xx = location[0] + activity.topicButton.getWidth()
                    - elem.getMeasuredWidth() - 15;
            int yy = location[1] + activity.topicButton.getHeight()
                    - elem.getMeasuredHeight();
            activity.tipPopup.update(xx, yy, activity.tipPopup.getWidth(),
                    activity.tipPopup.getHeight());
        }

        if (activity.topicPopup != null && activity.topicPopup.isShowing()) {
            // Topic popup width is fixed at 200 dp, converted to pixels for the screen density.
            int ww = DensityUtils.dipToPx(activity, 200.0F);

            int[] location = new int[2];
            activity.topicButton.getLocationInWindow(location);

            View elem = activity.topicPopup.getContentView();

            // Measure the height that I need
            elem.measure(MeasureSpec.makeMeasureSpec(ww, MeasureSpec.AT_MOST),
                    MeasureSpec
                            .makeMeasureSpec(
                                    activity.topicPopup
                                            .getMaxAvailableHeight(activity.topicButton),
                                    MeasureSpec.AT_MOST));

            // Centers the popup horizontally on the button and places it directly above it. With
            // ww 400 and a button at x 400 measuring 60 wide, x is 230; y is the button top minus
            // the popup height.
            int xx = location[0] + activity.topicButton.getMeasuredWidth() / 2
                    - ww / 2;
            int yy = location[1] - elem.getMeasuredHeight();
            activity.topicPopup.update(xx, yy, activity.topicPopup.getWidth(),
                    activity.topicPopup.getHeight());
        }
    }
}
