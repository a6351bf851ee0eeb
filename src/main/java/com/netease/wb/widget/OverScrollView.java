/*
 * Turns a downward drag at the top of a ScrollView into a pull-to-refresh gesture by growing the
 * top and bottom margins of a header view inside the content. dispatchTouchEvent routes each touch
 * to handleTouchDown, handleTouchMove or handleTouchUp, which share touchState, triggered and the
 * last touch coordinates; an event reaches normal ScrollView dispatch only when its handler
 * returns false. onAttachedToWindow must run first, since it finds the header and its images and
 * fixes the margin range, split ratio and trigger distance. Crossing the trigger distance flips
 * the arrow; releasing then spins the loading image or resets, reporting each step to the
 * StateListener.
 */
package com.netease.wb.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.netease.resources.R;
import com.netease.resources.StyleableIds;
import com.netease.wb.skin.SkinManager;

public class OverScrollView extends ScrollView {
	private static final int STATE_IDLE = 0;
	private static final int STATE_PULL = 2; // the state of OverScrollView can be
											// IDLE, PULL, RELEASE or REFRESH
	private static final int STATE_RELEASE = 3;
	private static final int STATE_REFRESH = 4;
	static final String TAG = "OverScrollView";
	private static final float DAMPING_RATIO = 0.6f;
	/**
	 * true makes resetPull only rotate the arrow back; false makes it animate the content back
	 * instead.
	 */
	private boolean arrowRotated;
	RotateAnimation arrowAnimation;
	RectCallback scrollListener;
	ImageView loadingImage;
	LinearLayout scrollContent;
	private View headerView;
	int minTopMargin;
	/**
	 * maxTopMargin and maxBottomMargin come from the first two dimension attributes and default to
	 * 0; the minimums are the header's own layout margins read at attach time.
	 */
	private int maxTopMargin; 
	int minBottomMargin;
	private int maxBottomMargin;
	private float ratio; // share of a pull that goes to the top margin
	int topMargin;// the field for update margin
	int bottomMargin;
	Animation resetAnimation;
	int touchState;//touchState is STATE_IDLE, STATE_PULL or STATE_RELEASE
	private int lastY;
	private int downY;     //the Y of event when first down
	private int downX;
	/**
	 * Measured in pixels from the down point and set to 1.5 times the combined margin range, e.g.
	 * ranges of 60 and 20 give (int)(80 * 0.5) * 3 = 120.
	 */
	private int triggerDistance;
	/**
	 * Set once a drag passes triggerDistance and the arrow has flipped; on release it decides
	 * between startLoading and resetPull.
	 */
	boolean triggered;
	private StateListener callback;
	private LinearLayout innerLayout;
	ImageView arrowImage;
	private Context context;

	public OverScrollView(Context context) {
		this(context, null);
		this.context = context;
	}

	public OverScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		readAttributes(attrs);
	}

	public OverScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		readAttributes(attrs);
	}

	/**
	 * Rotates from 0 to toDegree around a pivot given as fractions of the view's own size; the
	 * animation is stored in arrowAnimation as well as returned, so callers cast it back.
	 */
	private Animation createRotateAnimation(float toDegree, float px, float py,
			int duration) {
		arrowAnimation = new RotateAnimation(0f, toDegree, Animation.RELATIVE_TO_SELF,
				px, Animation.RELATIVE_TO_SELF, py);
		arrowAnimation.setDuration(duration);
		return arrowAnimation;
	}

	/**
	 * Splits a per-event vertical delta between the two margins. The compound assignment truncates
	 * the damped value to int, so 20 becomes 12 while 1 becomes 0, and single-pixel moves change
	 * nothing. While both margins have room, topMargin gets offset * ratio and bottomMargin the
	 * rest; with ratio 0.75 an offset of 12 gives 9 and 3. Once one margin reaches its bound, the
	 * whole damped offset goes to the other, and both are clamped to min..max before the header is
	 * relaid out.
	 */
	private void applyOverScroll(int offset) {
		if (offset > 0) {
			offset *= DAMPING_RATIO;
			if(topMargin<maxTopMargin && bottomMargin<maxBottomMargin){
				int topOffset = (int) (offset * ratio);
				topMargin += topOffset;
				bottomMargin += (offset - topOffset);
			}else if(topMargin<maxTopMargin && bottomMargin>=maxBottomMargin){
				topMargin += offset;
			}else if(topMargin>=maxTopMargin && bottomMargin<maxBottomMargin){
				bottomMargin += offset;
			}
			if (topMargin > maxTopMargin)
				topMargin = maxTopMargin;
			if (bottomMargin > maxBottomMargin)
				bottomMargin = maxBottomMargin;
		} else if (offset < 0) {
			// Upward deltas shrink the margins toward their minimums in the same way; the int cast
			// truncates toward zero, so -12 with ratio 0.75 gives -9 to the top and -3 to the
			// bottom.
			offset *= DAMPING_RATIO;
			if (topMargin > minTopMargin && bottomMargin > minBottomMargin) {
				int topOffset = (int) (offset * ratio);
				topMargin += topOffset;
				bottomMargin += (offset - topOffset);
			} else if (topMargin > minTopMargin
					&& bottomMargin <= minBottomMargin) {
				topMargin += offset;
			} else if (topMargin <= minTopMargin
					&& bottomMargin > minBottomMargin) {
				bottomMargin += offset;
			}
			if (topMargin < minTopMargin)
				topMargin = minTopMargin;
			if (bottomMargin < minBottomMargin)
				bottomMargin = minBottomMargin;
		}
		updateMargins();
	}

	private void readAttributes(AttributeSet attrs) {
        TypedArray typedArray=getContext().obtainStyledAttributes(attrs, StyleableIds.styleableAttrsO);
        maxTopMargin = (int) typedArray.getDimension(0, 0);
        maxBottomMargin = (int) typedArray.getDimension(1, 0);
        typedArray.recycle();        
        // Built once here and restarted by resetPull, so it exists before any touch arrives.
        resetAnimation = new OverScrollAnimation(this);
        resetAnimation.setAnimationListener(new CollapseAnimationListener(this));
	}

	/**
	 * Records the down point. In STATE_RELEASE, after a finished pull, a new touch cancels any
	 * running reset animation and resumes pulling from the current margins, consuming the event.
	 */
	private boolean handleTouchDown(MotionEvent event) {
		downX = (int) event.getX();
		downY = (int) event.getY();
		boolean ret = false;
		
		if (touchState == STATE_RELEASE) {
			if (!resetAnimation.hasEnded()) {
				resetAnimation.cancel();
			}
			touchState = STATE_PULL;
			ret = true;
		}
		return ret;
	}

	private void updateHeaderBackground() {
		// Skin value 2 selects the alternate header drawable and every other value the default
		// one; headerView must already have been found by onAttachedToWindow.
		switch (SkinManager.getSkin(context)) {
	      case 2:
	    	  headerView.setBackgroundDrawable(getResources().getDrawable(R.drawable.topbackviewx));
	        break;
	      default:
	    	  headerView.setBackgroundDrawable(getResources().getDrawable(R.drawable.topbackview));
	        break;
	      }
	}
	
	/**
	 * downX and lastY are rewritten after every event in dispatchTouchEvent, so offsetX and
	 * offsetY are deltas from the previous event, not from the down point. Example: a horizontal
	 * delta of 6 and a vertical delta of 10 give 6 > 5, so the move is left to the ScrollView.
	 */
	private boolean handleTouchMove(MotionEvent event) {

		int x = (int) event.getX();
		int y = (int) event.getY();
		int offsetX = x - downX;
		int offsetY = y - lastY;
		if (Math.abs(offsetX) > 0.5*Math.abs(offsetY))
			return false;
		// 防抖, 滑动范围太小, 不处理
		if ( Math.abs( lastY - downY)< 40)
			return false;
		
		boolean ret = false;
                
		switch (touchState) {
		case STATE_IDLE:
			// A pull begins only while the content is scrolled to the very top and the finger
			// moves down; the cancel sent to the ScrollView stops its own handling of this
			// gesture.
			if (getScrollY() == 0 && offsetY > 0) {
				touchState = STATE_PULL;
				applyOverScroll(offsetY);
				dispatchCancel(event);
				ret = true;
			}
			break;

		case STATE_PULL:
			applyOverScroll(offsetY);
			dispatchCancel(event);
			// Compares the total drag from the down point with triggerDistance: passing it going
			// down flips the arrow once, and moving back up under it rotates the arrow back
			// without collapsing the margins.
			if (offsetY > 0 && !triggered && event.getY() - downY > triggerDistance) {
                triggered = true;
                onPullTriggered();
            } else if (offsetY < 0 && triggered && event.getY() - downY < triggerDistance) {
                triggered = false;
                arrowRotated = true;
                resetPull();
            }
			ret = true;
			break;
		}

		return ret;
	}

	/**
	 * Copies the header's current params with only the top and bottom margins replaced, so
	 * setLayoutParams receives a changed object and the header moves on the next layout pass.
	 */
	final void updateMargins() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerView
				.getLayoutParams();
		LinearLayout.LayoutParams newLp = new LinearLayout.LayoutParams(
				(ViewGroup.MarginLayoutParams) lp);
		newLp.topMargin = topMargin;
		newLp.bottomMargin = bottomMargin;
		headerView.setLayoutParams(newLp);
		requestLayout();
	}

	/**
	 * The event object is changed in place to ACTION_CANCEL; dispatchTouchEvent then returns true
	 * without dispatching it a second time.
	 */
	private void dispatchCancel(MotionEvent event) {
		event.setAction(MotionEvent.ACTION_CANCEL);
		super.dispatchTouchEvent(event);
	}
    /**
     * Flips the arrow 180 degrees over 200 ms; fill-after keeps it flipped until resetPull or
     * startLoading replaces the animation.
     */
    private void onPullTriggered() {
        arrowAnimation = (RotateAnimation)createRotateAnimation(180, 0.5f, 0.5f, 200);
        arrowAnimation.setFillAfter(true);
        arrowImage.startAnimation(arrowAnimation);
        if (callback != null)
            callback.onStart();
    }
   
	/**
	 * UP and CANCEL both end a pull in STATE_RELEASE, but only UP starts loading or resets; after
	 * a cancel the margins and triggered keep their values until the next down resumes the pull.
	 */
	private boolean handleTouchUp(MotionEvent event) {
		boolean ret = false;
		if (touchState == STATE_PULL) {
			touchState = STATE_RELEASE;
			int action = event.getAction() & MotionEvent.ACTION_MASK; 
			if (action == MotionEvent.ACTION_UP) {
                if (triggered) {
                    startLoading();
                } else {
                    arrowRotated = false;
                    resetPull();
                }
                triggered = false;
            }
			ret = true;
		}else {
	        triggered = false;
			ret = false;
		}
		return ret;
	}

    /**
     * false: animates the content back to its minimum margins; true: only rotates the arrow
     * back from 180° to 0°. The callback's onReset runs in both cases.
     */
    private void resetPull() {
        if (!arrowRotated) {
            resetAnimation.reset();
            scrollContent.startAnimation(resetAnimation);
        } else if (arrowRotated) {
            arrowAnimation = new RotateAnimation(180f, 0f, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            arrowAnimation.setDuration(200);
            arrowAnimation.setFillAfter(true);
            arrowImage.startAnimation(arrowAnimation);
        }
        if (callback != null)
            callback.onReset();
    }
    
    /**
     * Replaces the arrow with the loading image and spins it once through 360 degrees over 1000
     * ms, with a RestoreAnimationListener attached to the spin; the callback's onStop is what gets
     * reported at this point.
     */
    private void startLoading() {
        arrowImage.clearAnimation();
        arrowImage.setVisibility(View.GONE);              
        loadingImage.setVisibility(View.VISIBLE);
        
        arrowAnimation = (RotateAnimation)createRotateAnimation(360, 0.5f, 0.5f, 1000);
        arrowAnimation.setAnimationListener(new RestoreAnimationListener(this));
        loadingImage.startAnimation(arrowAnimation);
        if (callback != null)
            callback.onStop();
    }
    
	/**
	 * Re-applies the skin-dependent header background, so it needs headerView from
	 * onAttachedToWindow.
	 */
	public void updateTheme() {
			updateHeaderBackground();
		    invalidate();
	}
	public void setCallback(StateListener callback) {
		this.callback = callback;
	}

	public void setScrollListener(RectCallback scrollListener) {
		this.scrollListener = scrollListener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean ret = false;
		// With no child at attach time, events go straight to ScrollView.onTouchEvent and no pull
		// handling happens.
		if (scrollContent == null) {
			ret = super.onTouchEvent(event);
		} else {
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				ret = handleTouchDown(event);
				break;
			case MotionEvent.ACTION_MOVE:
				ret = handleTouchMove(event);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				ret = handleTouchUp(event);
				break;
			}
			// Recorded after the handlers run so the next MOVE measures its delta from this event.
			downX = (int) event.getX();
			lastY = (int) event.getY();
			if (ret)
				ret = true;
			else
				ret = super.dispatchTouchEvent(event);
		}
		return ret;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (getChildCount() != 0) {
			scrollContent = (LinearLayout) getChildAt(0); 
			headerView = scrollContent.getChildAt(1);
			minTopMargin = ((LinearLayout.LayoutParams) headerView.getLayoutParams()).topMargin;
			minBottomMargin = ((LinearLayout.LayoutParams) headerView.getLayoutParams()).bottomMargin;

			int maxTopOffset = maxTopMargin - minTopMargin; // maxTopOffset and
															// maxBottomOffset
															// are calculated
															// by maxMargin and min Margin
			int maxBottomOffset = maxBottomMargin - minBottomMargin;
			// Top range over total range, e.g. a top range of 60 and a bottom range of 20 give
			// 0.75.
			ratio = (float) (maxTopOffset * 1.0 / (maxTopOffset + maxBottomOffset));
			triggerDistance = (int) ((maxTopOffset + maxBottomOffset) * 0.5) * 3;

			// The header starts collapsed at its minimum margins.
			topMargin = minTopMargin;
			bottomMargin = minBottomMargin;

			innerLayout = (LinearLayout) ((RelativeLayout) headerView)
					.getChildAt(1);
			arrowImage = (ImageView) innerLayout.getChildAt(0);
			loadingImage = (ImageView) innerLayout.getChildAt(1);
			updateHeaderBackground();
		}
	}	

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollListener != null) {
			scrollListener.onRectChanged(l, t, oldl, oldt);
		}
	}
}
