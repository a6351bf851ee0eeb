/*
 * Small rounded, colored text label drawn over a corner or edge of another view, or shown on its
 * own. When given a target, the badge wraps it: the target, or one tab of a TabWidget, gets a
 * FrameLayout container, and the badge sits in it as a hidden overlay placed by gravity and
 * margin. show, hide and toggle, with their animated forms, all go through showInternal and
 * hideInternal. Those two keep the isBadgeShown flag that isShown reports. Position and margin are
 * applied again at each show.
 */
package com.netease.wb.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabWidget;
import android.widget.TextView;

public class BadgeView extends TextView {

	public static final int POSITION_TOP_LEFT = 1;
	public static final int POSITION_TOP_RIGHT = 2;
	public static final int POSITION_BOTTOM_LEFT = 3;
	public static final int POSITION_BOTTOM_RIGHT = 4;
	public static final int POSITION_CENTER_LEFT = 5;
	public static final int POSITION_CENTER_RIGHT = 6;
	public static final int POSITION_TOP_CENTER = 7;
	public static final int POSITION_BOTTOM_CENTER = 8;

	private static final int DEFAULT_CORNER_RADIUS_DP = 8;
	private static final int DEFAULT_POSITION = POSITION_TOP_RIGHT;
	private static final int DEFAULT_BADGE_COLOR = Color.RED;
	private static final int DEFAULT_TEXT_COLOR = Color.WHITE;

	private static Animation fadeInAnimation;
	private static Animation fadeOutAnimation;

	private Context context;
	private View targetView;
	private int targetTabIndex;
	private int badgeColor;
	private int position;
	private int margin;
	private ShapeDrawable backgroundDrawable;
	private boolean isBadgeShown;

	public BadgeView(Context context) {
		this(context, (AttributeSet) null, android.R.attr.textViewStyle);
	}

	public BadgeView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.textViewStyle);
	}

	public BadgeView(Context context, AttributeSet attrs, int defStyle) {
		this(context, attrs, defStyle, null, 0);
	}

	/**
	 * All constructors end here; a null target makes a free-standing badge.
	 */
	public BadgeView(Context context, AttributeSet attrs, int defStyle, View target, int tabIndex) {
		super(context, attrs, defStyle);
		setTextSize(0.1f);
		init(context, target, tabIndex);
	}

	public BadgeView(Context context, View target) {
		this(context, null, android.R.attr.textViewStyle, target, 0);
	}

	public BadgeView(Context context, TabWidget target, int index) {
		this(context, null, android.R.attr.textViewStyle, target, index);
	}

	private void init(Context context, View target, int tabIndex) {

		// The target must already sit in a layout, since the badge takes its place in the parent.
		if (target != null && target.getParent() == null) {
			throw new IllegalStateException("target view must have a parent view");
		}

		this.context = context;

		this.targetView = target;
		this.targetTabIndex = tabIndex;
		
		position = DEFAULT_POSITION;
		badgeColor = DEFAULT_BADGE_COLOR;
		
		setTypeface(Typeface.DEFAULT_BOLD);
		setTextColor(DEFAULT_TEXT_COLOR);

		fadeInAnimation = new AlphaAnimation(0, 1);
		fadeInAnimation.setInterpolator(new DecelerateInterpolator());
		fadeInAnimation.setDuration(200);

		fadeOutAnimation = new AlphaAnimation(1, 0);
		fadeOutAnimation.setInterpolator(new AccelerateInterpolator());
		fadeOutAnimation.setDuration(200);

		isBadgeShown = false;

		// Without a target the badge is shown at once; with one it stays hidden until a show
		// method is called.
		if (this.targetView != null) {
			attachToTarget(this.targetView);
		} else {
			show();
		}
	}
	
	private void attachToTarget(View target) {

		ViewGroup.LayoutParams lp = target.getLayoutParams();
		ViewParent parent = target.getParent();
		FrameLayout container = new FrameLayout(context);
		
		// For a TabWidget, the badge goes into the tab at targetTabIndex, and targetView then
		// refers to that tab rather than the widget; the tab view is cast to ViewGroup.
		if (target instanceof TabWidget) {

			targetView = ((TabWidget) target).getChildTabViewAt(targetTabIndex);

			((ViewGroup) targetView).addView(container, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			setVisibility(View.GONE);
			container.addView(this, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		} else {

			// LinearLayout params are copied into a new object with the width, height, weight and
			// all four margins, so the container takes the target's place with the same layout.
			if (lp instanceof LinearLayout.LayoutParams) {
				LinearLayout.LayoutParams oldParams = (LinearLayout.LayoutParams) lp;
				lp = new LinearLayout.LayoutParams(oldParams.width,
						oldParams.height, oldParams.weight);
				((LinearLayout.LayoutParams)lp).bottomMargin=oldParams.bottomMargin;
				((LinearLayout.LayoutParams)lp).leftMargin=oldParams.leftMargin;
				((LinearLayout.LayoutParams)lp).rightMargin=oldParams.rightMargin;
				((LinearLayout.LayoutParams)lp).topMargin=oldParams.topMargin;
			}

			ViewGroup group = (ViewGroup) parent;
			// The index is read before removal so that the container goes back into the target's
			// slot in the parent.
			int index = group.indexOfChild(target);

			group.removeView(target);
			group.addView(container, index, lp);

			// The target fills the container and the badge is added after it, so the badge draws
			// on top.
			container.addView(target, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			setVisibility(View.GONE);
			container.addView(this, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			group.invalidate();

		}

	}
	
	private void showInternal(boolean animate, Animation anim) {
		// The rounded background is built once and reused; a background already set on the view is
		// kept.
		if (getBackground() == null) {
			if (backgroundDrawable == null) {
				backgroundDrawable = createBackground();
			}
			setBackgroundDrawable(backgroundDrawable);
		}
		// Layout params are rebuilt on every show, so setPosition and setMargin take effect only
		// at the next show.
		applyLayoutParams();
		if (animate) {
			this.startAnimation(anim);
		}
		setVisibility(View.VISIBLE);
		isBadgeShown = true;
	}

	private void toggleInternal(boolean animate, Animation in, Animation out) {
		if (isBadgeShown) {
			// An animation runs only when one is requested and the matching animation is non-null.
			hideInternal(animate && out != null, out);
		} else {
			showInternal(animate && in != null, in);
		}
	}

	private void hideInternal(boolean animate, Animation anim) {
		setVisibility(View.GONE);
		if (animate) {
			this.startAnimation(anim);
		}
		isBadgeShown = false;
	}

	private int dpToPx(int dp) {
		// For example, 8 dp on a screen of density 2.0 gives 16 px; fractions are truncated.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	private ShapeDrawable createBackground() {
		int radius = dpToPx(DEFAULT_CORNER_RADIUS_DP);
		// Eight values, an x and a y radius for each of the four corners, all equal.
		float[] outerRadius = new float[] { radius, radius, radius, radius,
				radius, radius, radius, radius };
		RoundRectShape roundRect = new RoundRectShape(outerRadius, null, null);
		ShapeDrawable bgDrawable = new ShapeDrawable(roundRect);
		bgDrawable.getPaint().setColor(badgeColor);
		return bgDrawable;
	}

	private void applyLayoutParams() {

		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// Each position sets a gravity plus a margin only on the edges it touches; an unknown
		// position keeps the default gravity and no margins.
		switch (position) {
		case POSITION_TOP_LEFT:
			lp.gravity = Gravity.LEFT | Gravity.TOP;
			lp.setMargins(margin, margin, 0, 0);
			break;
		case POSITION_TOP_RIGHT:
			lp.gravity = Gravity.RIGHT | Gravity.TOP;
			lp.setMargins(0, margin, margin, 0);
			break;
		case POSITION_BOTTOM_LEFT:
			lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
			lp.setMargins(margin, 0, 0, margin);
			break;
		case POSITION_BOTTOM_RIGHT:
			lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
			lp.setMargins(0, 0, margin, margin);
			break;
		case POSITION_CENTER_LEFT:
			lp.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
			lp.setMargins(margin, 0, 0, 0);
			break;
		case POSITION_CENTER_RIGHT:
			lp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
			lp.setMargins(0, 0, margin, 0);
			break;
		case POSITION_TOP_CENTER:
			lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
			lp.setMargins(0, margin, 0, 0);
			break;
		case POSITION_BOTTOM_CENTER:
			lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
			lp.setMargins(0, 0, 0, margin);
			break;
		default:
			break;
		}

		setLayoutParams(lp);
	}

	public void show() {
		showInternal(false, null);
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void showWithAnimation(Animation anim) {
		showInternal(true, anim);
	}

	public void toggleWithAnimation(Animation in, Animation out) {
		toggleInternal(true, in, out);
	}

	public void showWithFade(boolean animate) {
		showInternal(animate, fadeInAnimation);
	}

	public void hide() {
		hideInternal(false, null);
	}

	public void setMargin(int margin) {
		this.margin = margin;
	}

	public void hideWithAnimation(Animation anim) {
		hideInternal(true, anim);
	}

	public void hideWithFade(boolean animate) {
		hideInternal(animate, fadeOutAnimation);
	}

	public void toggle() {
		toggleInternal(false, null, null);
	}

	public void toggleWithFade(boolean animate) {
		toggleInternal(animate, fadeInAnimation, fadeOutAnimation);
	}

	public void setBadgeColor(int badgeColor) {
		this.badgeColor = badgeColor;
		// Rebuilds the cached background drawable with the new color.
		this.backgroundDrawable = createBackground();
	}
	
	public View getTargetView() {
		return targetView;
	}

	public int getPosition() {
		return position;
	}

	public int getMargin() {
		return margin;
	}

	public int getBadgeColor() {
		return badgeColor;
	}

	/**
	 * Reports the badge's own shown flag, not whether the view and its ancestors are visible.
	 */
	@Override
	public boolean isShown() {
		return isBadgeShown;
	}

}
