/*
 * Draws an avatar stretched with FIT_XY into a box inset 5 dip on the right and bottom, then
 * overlays an optional skinned badge in the bottom-right corner of the full view at its intrinsic
 * size; setBadgeResId swaps the badge and redraws.
 */
package com.netease.wb.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.netease.wb.image.DensityUtils;
import com.netease.wb.skin.SkinManager;

public class ProfileImageView extends ImageView {

    private Drawable badge;
    
    public ProfileImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_XY);
    }

    public ProfileImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_XY);
    }

    public ProfileImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.FIT_XY);
    }

    public void setBadgeResId(int resId) {       
        // Any id of 0 or below clears the badge.
        if (resId > 0) {
            badge = SkinManager.getSkinDrawable(getContext(), resId);
        }
        else {            
            badge = null;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without an avatar drawable nothing is drawn, the badge included.
        Drawable avatar = this.getDrawable();
        if (avatar != null) {
            int width = getWidth();
            int height = getHeight();
            
            // Example: if 5 dip converts to 10 px, a 100×100 view draws the avatar over 0..90 and
            // the badge flush against the 100×100 corner, overlapping the freed strip.
            int padding = DensityUtils.dipToPx(getContext(), 5);
            avatar.setBounds(0, 0, width-padding, height-padding);
            super.onDraw(canvas);
            
            if (badge != null) {
                int x = width - badge.getIntrinsicWidth();
                int y = height - badge.getIntrinsicHeight();
                badge.setBounds(x, y, width, height);
                badge.draw(canvas);
            }
        }
    }
}
