/*
 * A LinearLayout that reports each size change to a registered LayoutChangeListener by posting a
 * LinearLayoutPostRunnable carrying the new and old sizes, so the report runs later on the view's
 * message queue rather than inside onSizeChanged.
 */
package com.netease.wb.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SelectActivity$MyLinearLayout extends LinearLayout
{
  LayoutChangeListener sizeListener;

  public SelectActivity$MyLinearLayout(Context context)
  {
    super(context);
  }

  public SelectActivity$MyLinearLayout(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh)
  {
    super.onSizeChanged(w, h, oldw, oldh);
    // With no listener set nothing is posted, so size changes before setSizeListener go
    // unreported.
    if (this.sizeListener != null)
      post(new LinearLayoutPostRunnable(this, w, h, oldw, oldh));
  }

  public void setSizeListener(LayoutChangeListener listener)
  {
    this.sizeListener = listener;
  }
}
