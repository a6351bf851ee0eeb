/*
 * A horizontal title bar of equal-width text tabs held in an inner container, with one tab
 * selected at a time. addItem appends tabs, and select or selectTag changes the selection,
 * restyles every tab and notifies the TitleChangeListener with the old and new tags. refresh
 * reapplies the skin. dispatchDraw then paints divider bitmaps between the tabs, leaving out the
 * two beside the selected one.
 */
package com.netease.wb.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.resources.R;
import com.netease.wb.image.DensityUtils;
import com.netease.wb.skin.SkinManager;

public class ChoiceLinear extends LinearLayout {

	/**
	 * 执行切换的时候调用的监听器
	 */
	private TitleChangeListener listener;

	private Paint paint;

	private LinearLayout container;

	private Bitmap dividerBitmap;

	private Drawable selectedBackground;

	private Context context;
	/**
	 * Current tab, null until the first select; compared with equals when tabs are restyled.
	 */
	View selected = null;

	/**
	 * A running scroll is stopped when the selection moves, and onLayout leaves selectedLeft alone
	 * while it runs.
	 */
	private LinearScroller transition = new LinearScroller(this);

	private boolean dividersVisible = true;

	private View.OnClickListener clickListener = new ChoiceClickListener(this);

	/**
	 * Left edge of the selected tab, updated by onLayout only when no transition is running.
	 */
	int selectedLeft;

	public ChoiceLinear(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		setup();


	}

	public ChoiceLinear(Context context) {
		super(context);
		this.context = context;
		setup();
	}



	/**
	 * Called by setup after container exists, and by refresh to pick up a changed skin.
	 */
	private void loadDrawables() {
		setBackgroundDrawable(SkinManager.getSkinDrawable(context,
			R.drawable.title_back));
		container.setBackgroundDrawable(SkinManager.getSkinDrawable(context,
			R.drawable.title_2_back));
		selectedBackground = SkinManager.getSkinDrawable(context,
			R.drawable.title_2_selected);
		dividerBitmap = BitmapFactory.decodeResource(getResources(), SkinManager
			.getSkinResourceId(context, R.drawable.title_2_divider));
	}

	/**
	 * 将分割线（竖线）标记为隐藏并重绘
	 */
	public void hideDividers() {
		dividersVisible = false;
		invalidate();
	}


	/**
	 * 设置选中的view
	 * 
	 * @param target
	 */
	public void select(View target) {

		// A null target is ignored. Selecting the current tab again still restyles and relayouts,
		// but skips the listener.
		if (target != null) {
			boolean isChange = true;
			if (selected != null) {

				if (target.equals(selected)) {
					isChange = false;
				} else {

					//如果正在切换
					if (transition.isScrolling()) {

						//停止当前的切换
						transition.stopScrolling();

					}
				}

			}

			if (isChange && listener != null) {
				String former = null;
				if (selected == null) {
					former = null;
				} else {
					// Tags are cast to String; addItem always supplies one, falling back to the
					// title.
					former = (String)selected.getTag();
				}

				String current = (String)target.getTag();
				listener.onTitleChanged(former, current);

			}
			selected = target;

			int count = container.getChildCount();

			for (int i = 0; i < count; i++) {

				View child = container.getChildAt(i);

				if (selected != null && selected.equals(child)) {

					child.setBackgroundDrawable(selectedBackground);

					((TextView)child).setTextColor(SkinManager.getSkinColorStateList(context, R.color.title_2_text_selected));
				} else {
					child.setBackgroundResource(0);
					((TextView)child).setTextColor(SkinManager.getSkinColorStateList(context, R.color.title_2_text));
				}

			}

			// The relayout lets onLayout record the new selectedLeft.
			requestLayout();

		}

	}

	/**
	 * 自定义切换的监听器
	 * @param listener
	 */
	public void setListener(TitleChangeListener listener) {
		this.listener = listener;
	}

	public void selectTag(String tag) {

		View tv = findViewWithTag(tag);

		if (tv != null) {
			select(tv);
		}
	}

	/**
	 * A null title adds nothing and returns false. Each tab has zero width and weight 1, so all
	 * tabs share the width equally, which the divider positions in dispatchDraw rely on.
	 */
	public boolean addItem(String title, String tag) {
		boolean ret = false;

		if (title != null) {

			TextView child = new TextView(context, null, R.style.style_user);
			child.setGravity(Gravity.CENTER);
			child.setText(title);
			child.setTag(tag != null ? tag : title);
			child.setOnClickListener(clickListener);

			LinearLayout.LayoutParams innerParams = new LinearLayout.LayoutParams(
				0, LayoutParams.WRAP_CONTENT, 1.0F);
			innerParams.setMargins(0, 1, 0, 0);

			container.addView(child, innerParams);
			invalidate();
			ret = true;
		}

		return ret;
	}

	public View findByTag(String tag) {

		return findViewWithTag(tag);
	}

	/**
	 * removeAllViews drops any inflated children before the container is added, then the skin
	 * drawables load.
	 */
	public void setup() {

		setOrientation(HORIZONTAL);

		setGravity(Gravity.CENTER);


		container = new LinearLayout(context);
		container.setOrientation(HORIZONTAL);
		container.setGravity(Gravity.CENTER_VERTICAL);

		LayoutParams contentParams = new LayoutParams(0,
			LayoutParams.WRAP_CONTENT, 1.0F);

		int hMargin = DensityUtils.dipToPx(context, 14);
		int vMargin = DensityUtils.dipToPx(context, 8);
		contentParams.setMargins(hMargin, vMargin, hMargin, vMargin);

		removeAllViews();

		addView(container, contentParams);

		setDrawingCacheEnabled(false);
		paint = new Paint();
		loadDrawables();


	}

	/**
	 * 获取当前选中的项目
	 * Returns the tag of the selected view in the title.
	 * 
	 * @return The tag of the selected view.
	 */
	public String getSelectedTag() {

		// Without a selection this returns an empty string rather than null.
		if (selected != null)
			return (String)selected.getTag();

		return "";
	}

	public void refresh() {
		loadDrawables();
		int count = container.getChildCount();
		for (int i = 0; i < count; i++) {

			View child = container.getChildAt(i);
			if (selected != null && selected.equals(child)) {

				child.setBackgroundDrawable(selectedBackground);
				((TextView)child).setTextColor(SkinManager.getSkinColorStateList(context, R.color.title_2_text_selected));

			} else {
				child.setBackgroundResource(0);
				((TextView)child).setTextColor(SkinManager.getSkinColorStateList(context, R.color.title_2_text));
			}

		}
		invalidate();
	}


	@Override
	protected void dispatchDraw(Canvas canvas) {

		// Children draw first, so the dividers are painted over the container background.
		super.dispatchDraw(canvas);

		if (!dividersVisible) {
			return;
		}


		/* Draw dividers, skipping the ones next to the selected item */
		int childCount = container.getChildCount();

		int top = container.getTop();

		// Centres the divider vertically within the container.
		int baseTop = top
			+ (container.getHeight() - dividerBitmap.getHeight()) / 2;



		int left = container.getLeft();

		// Divider x positions are multiples of a single width, taken from the first tab or from
		// the selected one.
		int itemWidth = childCount > 0 ? container.getChildAt(0).getWidth() : 0;

		int selectIndex = -1;

		for (int i = 0; i < childCount; i++) {

			View child = container.getChildAt(i);

			if (selected != null && selected.equals(child)) {
				itemWidth = child.getWidth();
				selectIndex = i;
			}
		}

		// Boundary i lies between tabs i - 1 and i, and boundaries selectIndex and selectIndex + 1
		// are skipped. Example: with 5 tabs and tab 2 selected, dividers are drawn at boundaries 1
		// and 4; with none selected (-1), the second loop draws boundaries 1 to 4.
		for (int i = 1; i < selectIndex; i++) {

			canvas.drawBitmap(dividerBitmap, left + i * itemWidth, baseTop, paint);
		}


		for (int i = selectIndex + 2; i < childCount; i++) {

			canvas.drawBitmap(dividerBitmap, left + i * itemWidth, baseTop, paint);
		}

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

	}


	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
		int bottom) {
		super.onLayout(changed, left, top, right, bottom);


		// Skipped during a transition so that selectedLeft keeps its value while the scroll runs.
		if (selected != null && !transition.isScrolling()) {
			selectedLeft = selected.getLeft();
		}
	}

}
