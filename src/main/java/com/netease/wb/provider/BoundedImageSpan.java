/*
 * Shrinks an image span so its drawable is drawn no larger than a given square, while keeping the
 * text and manager given at construction.
 */
package com.netease.wb.provider;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * Image span that shrinks its drawable to a maximum size.
 */

class BoundedImageSpan extends ImageSpan {
    
    final EmoticonManager emoticonManager;

    String mText;
    
    /**
     * The max size of spanning image while displaying
     */
    int mMaxSize;
    
    
    public BoundedImageSpan(EmoticonManager manager, Context context, int resourceId, int verticalAlignment, String text, int maxSize) {
        super(context, resourceId, verticalAlignment);
        
        this.emoticonManager = manager;
        
        mText = text;
        mMaxSize = maxSize;
 
    }
    
    @Override
    public Drawable getDrawable() {
        Drawable drawable = super.getDrawable();
        // A max size of 0 turns the limit off. Only the intrinsic width is checked, and a larger
        // image is forced into a mMaxSize square. For example, with max 24, a width of 40 gives
        // bounds 0,0,24,24, while a width of 20 keeps the bounds ImageSpan set.
        if (drawable != null && mMaxSize != 0) {
            int width = drawable.getIntrinsicWidth();
            if (mMaxSize < width) {
                drawable.setBounds(0, 0, mMaxSize, mMaxSize);
            } 
        }

         return drawable;
    }
}
