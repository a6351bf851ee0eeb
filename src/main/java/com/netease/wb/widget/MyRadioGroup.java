/*
 * A RadioGroup drawn as a tab bar, with vertical dividers between the visible items and an
 * indicator image under the checked item. Each layout pass rebuilds the divider and indicator
 * bitmaps, positions the indicator and calls updateIndicator. When the checked index changes after
 * the first draw, the indicator slides from its last position to the new one through a Scroller.
 * onDraw advances that animation frame by frame. The indicator listener is notified after every
 * updateIndicator call.
 */
package com.netease.wb.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RadioGroup;
import android.widget.Scroller;

import com.netease.resources.R;
import com.netease.wb.skin.SkinManager;

/**
 * 支持滑动的标签栏
 * */
public class MyRadioGroup extends RadioGroup {
	/**可见菜单项数*/
	private int visibleCount;
	/**
	 * One pixel wide and 20 pixels shorter than the group. onDraw places it 10 pixels down, which
	 * leaves a 10-pixel gap at the top and bottom.
	 */
	private Bitmap dividerBitmap;
	/**菜单项的当前选中*/
	private int checkedIndex;
	private int checkedId;
	/**
	 * Chosen by skin: skin value 2 uses indicator_dark and every other value uses indicator_red.
	 */
	private Bitmap indicatorBitmap;
	private int indicatorX;
	/**
	 * Set only in onLayout, to the bottom of the checked item minus the indicator's height.
	 */
	private int indicatorY;
	private Context context;
	/**菜单项的宽度*/
	private int itemWidth;
	/**
	 * Stays true until the first onDraw that finds no animation running. While it is true,
	 * updateIndicator moves the indicator without animating.
	 */
	private boolean firstLayout = true;
	/**
	 * The position where the last animation ended, and the start point of the next one.
	 */
	private int lastX;
	/**动画*/
	private Scroller scroller;
	private NotificationCallback indicatorListener;

	public MyRadioGroup(Context context) {
		this(context, null);
	}

	public MyRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		resetIndex();
	}

	/**复位*/
	private void resetIndex() {
		checkedIndex = 0;
	}

	/**准备指示图标和分隔线*/
	private void prepareIndicator() {
		// Needs at least one child and a height above 20 pixels, because the divider bitmap's
		// height must be positive. Every item is assumed to be as wide as the first child.
		itemWidth = this.getChildAt(0).getWidth();
		int dividerColor = SkinManager.getSkinColor(context,
				R.color.divider_red);
		dividerBitmap = Bitmap.createBitmap(1, getHeight() - 20,
				Bitmap.Config.ARGB_8888);
		new Canvas(dividerBitmap).drawColor(dividerColor);
		switch (SkinManager.getSkin(context)) {
		case 2:
			// 深色皮肤
			indicatorBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.indicator_dark);
			break;
		default:
			indicatorBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.indicator_red);
			break;
		}
		// Recounted on every call, so items hidden since the last layout drop out of the divider
		// count.
		visibleCount = 0;
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i).getVisibility() == View.VISIBLE) {
				visibleCount++;
			}
		}
	}
	
	/**更新皮肤*/
	public void refreshIndicator() {
		// Rebuilds the bitmaps from the current skin and redraws.
		prepareIndicator();
		invalidate();
	}
	
	/**更新选中index*/
	public void updateIndicator(int checkedId) {
		// If no child has the given id, for example -1 when nothing is checked, checkedIndex keeps
		// its previous value.
		this.checkedId = checkedId;
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i).getId() == this.checkedId) {
				checkedIndex = i;
				break;
			}
		}
		if (indicatorBitmap == null) {
			switch (SkinManager.getSkin(context)) {
			case 2:
				// 深色皮肤
				indicatorBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.indicator_dark);
				break;
			default:
				indicatorBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.indicator_red);
				break;
			}
		}
		// Centres the indicator under the checked item. For example, an item at left 120 and width
		// 120 with a 40-pixel indicator gives 120 + 60 - 20 = 160.
		indicatorX = getChildAt(checkedIndex).getLeft()
				+ getChildAt(checkedIndex).getWidth() / 2
				- indicatorBitmap.getWidth() / 2;
		if (!firstLayout) {
			if (scroller == null) {
				DecelerateInterpolator lInterpolator = new DecelerateInterpolator();
				scroller = new Scroller(context, lInterpolator);
			}
			// Slides horizontally from lastX to the new position over 200 ms. The vertical offset
			// is 0, so the indicator stays on indicatorY.
			scroller.startScroll(lastX, indicatorY, indicatorX - lastX, 0, 200);
		}
		invalidate();
		// Called on every update, including the one made from each onLayout.
		if (indicatorListener != null) {
			indicatorListener.onDismiss();
		}
	}
	
	public void setIndicatorListener(NotificationCallback indicatorListener) {
		this.indicatorListener = indicatorListener;
	}

	@Override
	protected void onLayout (boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		prepareIndicator();
		checkedId = getCheckedRadioButtonId();
		indicatorX = getChildAt(checkedIndex).getLeft()
				+ getChildAt(checkedIndex).getWidth() / 2
				- indicatorBitmap.getWidth() / 2;
		indicatorY = getChildAt(checkedIndex).getBottom()
				- indicatorBitmap.getHeight();
		updateIndicator(checkedId);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Draws visibleCount - 1 dividers at multiples of itemWidth. For example, 4 visible items
		// that are each 120 wide get dividers at x = 120, 240 and 360.
		for (int i = 0; i < visibleCount - 1; i++) {
			/*将菜单中的竖线画出来*/
			canvas.drawBitmap(dividerBitmap, itemWidth * (i + 1), 10, null);
		}
		// While the Scroller is running, the indicator is drawn at the current animated x.
		// invalidate requests the next frame.
		if (scroller != null && scroller.computeScrollOffset()) {
			int currentX = scroller.getCurrX();
			/**滑动中的指示图标*/
			canvas.drawBitmap(indicatorBitmap, currentX, indicatorY, null);
			invalidate();
		} else {
			// Once the animation is done, the current position becomes the start of the next
			// animation, and later updates will animate.
			lastX = indicatorX;
			firstLayout = false;
			canvas.drawBitmap(indicatorBitmap, indicatorX, indicatorY, null);
		}
	}
}
