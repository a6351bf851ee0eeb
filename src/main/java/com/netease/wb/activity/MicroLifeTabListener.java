/*
 * Reacts to tab changes on the micro-life title bar by choosing slide animations from the tabs'
 * order and swapping in the matching child screen.
 */
package com.netease.wb.activity;

import android.app.Activity;
import android.content.Intent;

import com.netease.wb.widget.TabChangeListener;
import com.netease.wb.widget.TabTitleBar;

/**
 * A null tag is ignored; otherwise the slide direction is picked and the content is switched.
 * The bar has already deselected the old tab.
 */
class MicroLifeTabListener implements TabChangeListener {

    final MicroLifeActivity activity;

    MicroLifeTabListener(MicroLifeActivity activity)
    {
      this.activity = activity;
    }

    public void onTabChanged(TabTitleBar titleBar, String oldTag, String tag)
    {
      if (tag != null)
      {
        // Moving to a tab further right slides content to the left, and any other move, including
        // an equal index, slides it to the right; going from index 0 to index 2 picks the
        // left-slide pair.
        if (this.activity.tabBar.indexOfTab(tag) > this.activity.tabBar
            .indexOfTab(oldTag))
        {
          this.activity.enterAnim = this.activity.slideInLeft;
          this.activity.exitAnim = this.activity.slideOutLeft;
        }
        else
        {
          this.activity.enterAnim = this.activity.slideInRight;
          this.activity.exitAnim = this.activity.slideOutRight;
        }

        // Only the three known tags switch content; any other tag keeps the animations chosen
        // above and leaves the current screen in place, but the scroll-to-top and redraw below
        // still run.
        Intent intent = null;
        if (tag.equals("dailyhot"))
        {
          intent = DailyHotActivity.createIntent(this.activity);
          this.activity.switchTab("dailyhot", intent, this.activity.enterAnim,
              this.activity.exitAnim);
        }
        else if (tag.equals("discovery"))
        {
          intent = DiscoveryActivity.createIntent(this.activity);
          this.activity.switchTab("discovery", intent, this.activity.enterAnim,
              this.activity.exitAnim);
        }
        else if (tag.equals("recommend"))
        {
          intent = MicrolifeRecommendActivity.createIntent(this.activity);
          this.activity.switchTab("recommend", intent, this.activity.enterAnim,
              this.activity.exitAnim);
        }
        // Read after switchTab has run; a current screen that is not an ActivityBase is not
        // scrolled.
        Activity activity = this.activity.getCurrentActivity();
        if (activity instanceof ActivityBase)
        {
          ((ActivityBase) activity).scrollToTop();
        }
        // Invalidating the content container makes it redraw after the switch.
        this.activity.tabContent.invalidate();
      }
    }
  };
