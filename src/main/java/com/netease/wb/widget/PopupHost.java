package com.netease.wb.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.netease.resources.R;

/**
 * Shows a content view as its own window through the WindowManager. While a background is set, the
 * view is wrapped in a PopupContentLayout that owns it. Only one window exists at a time, because
 * show is ignored while showing.
 */
public class PopupHost {
    public static final int INPUT_METHOD_FROM_FOCUSABLE = 0;
    public static final int INPUT_METHOD_NEEDED = 1;
    public static final int INPUT_METHOD_NOT_NEEDED = 2;

    /**
     * Extra drawable state that PopupContentLayout merges in while aboveAnchor is set.
     */
    static final int[] ABOVE_ANCHOR_STATE_SET = { android.R.attr.state_above_anchor };

    /**
     * Package-visible so PopupContentLayout can consult it before normal dispatch. It only takes
     * effect when a background causes that wrapper to be used.
     */
    View.OnTouchListener touchInterceptor;
    boolean aboveAnchor;
    private Context context;
    private int width;
    private int height;
    private Drawable background;
    View contentView = null;
    private int popupWidth;
    private int popupHeight;
    private boolean outsideTouchable = false;
    private boolean clippingEnabled = true;
    private boolean focusable;
    private int inputMethodMode = INPUT_METHOD_FROM_FOCUSABLE;
    private int softInputMode;
    private int animStyle = -1;
    private DismissListener dismissListener;
    private int xOffset;
    private int yOffset;
    private boolean inWindow = false;
    /** The view added to the window manager: the content view or the wrapper owning the background. */
    private View popupView;
    private boolean lockBounds = false;
    private WindowManager windowManager;
    /** The last size with which the popup window was drawn. */
    private int lastWidth;
    /** The last size with which the popup window was drawn. */
    private int lastHeight;
    private boolean isShowing = false;
    private boolean touchable = true;

    /**
     * Context and window manager are taken from the content view. The setters below only store
     * values, and nothing is shown until showAtLocation.
     */
    public PopupHost(View contentView, int width, int height, boolean focusable) {
        if (contentView != null) {
            this.context = contentView.getContext();
            windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        }

        setContentView(contentView);
        setWidth(width);
        setHeight(height);
        setFocusable(focusable);
    }

    public void setTouchInterceptor(View.OnTouchListener l) {
        touchInterceptor = l;
    }

    /**
     * Read only when layout params are built in showAtLocation, so changing it while showing
     * leaves the current window unchanged.
     */
    public void setFocusable(boolean focusable) {
        this.focusable = focusable;
    }

    public boolean isFocusable() {
        return focusable;
    }

    /**
     * Takes one of the INPUT_METHOD_ constants and is combined with focusable in buildWindowFlags.
     * Like the other setters, it applies from the next show.
     */
    public void setInputMethodMode(int mode) {
        inputMethodMode = mode;
    }

    public void setSoftInputMode(int mode) {
        softInputMode = mode;
    }

    public int getSoftInputMode() {
        return softInputMode;
    }

    public int getInputMethodMode() {
        return inputMethodMode;
    }

    public void setOnDismissListener(DismissListener onDismissListener) {
        dismissListener = onDismissListener;
    }

    public boolean isClippingEnabled() {
        return clippingEnabled;
    }

    public void setClippingEnabled(boolean enabled) {
        clippingEnabled = enabled;
    }

    /**
     * Changes the background drawable for this popup window.
     *
     * @param background The background drawable.
     */
    public void setBackgroundDrawable(Drawable background) {
        this.background = background;
    }

    /**
     * @return The background drawable for this popup window, or null if there is none.
     */
    public Drawable getBackground() {
        return background;
    }

    /**
     * Ignored while showing, because the window holds the previous view and dismiss must remove
     * that same view. Context and window manager are filled only when still null, so the first
     * content view's context is kept.
     */
    public void setContentView(View contentView) {
        if (isShowing()) {
            return;
        }

        this.contentView = contentView;

        if (context == null) {
            context = this.contentView.getContext();
        }

        if (windowManager == null) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
    }

    /**
     * @return The content view if set
     */
    public View getContentView() {
        return contentView;
    }

    /**
     * Builds fresh params on every show and records width and height into popupWidth and
     * popupHeight. The surface format follows the background's opacity, or is translucent without
     * a background.
     */
    protected WindowManager.LayoutParams createLayoutParams() {
        // Create the params that will be used to show the window.
        WindowManager.LayoutParams p = new WindowManager.LayoutParams();

        p.gravity = Gravity.LEFT | Gravity.TOP;
        p.width = popupWidth = width;
        p.height = popupHeight = height;
        if (background != null) {
            p.format = background.getOpacity();
        } else {
            p.format = PixelFormat.TRANSLUCENT;
        }
        // These two flags are added after buildWindowFlags, so its mask cannot strip them.
        p.flags = buildWindowFlags(p.flags);
        p.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;
        p.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

        // Adding a window of this type is refused unless the app holds the system-alert-window
        // permission.
        p.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        p.softInputMode = softInputMode;
        // The identity hash in hex gives each popup a distinct window title, e.g.
        // "PopupWindow:1a2b3c".
        p.setTitle("PopupWindow:" + Integer.toHexString(hashCode()));

        return p;
    }

    /**
     * Derives the window flags from the current fields. The bits in the fixed mask are cleared
     * first, and all other incoming bits pass through unchanged.
     */
    private int buildWindowFlags(int internalFlags) {
        int flags = internalFlags & ~0x00068218;

        if (lockBounds) {
            flags |= WindowManager.LayoutParams.FLAG_IGNORE_CHEEK_PRESSES;
        }

        // Without focus, the input method flag is added only when input is needed. With focus, it
        // is added only when input is not needed.
        if (!focusable) {
            flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            if (inputMethodMode == INPUT_METHOD_NEEDED) {
                flags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
            }
        } else if (inputMethodMode == INPUT_METHOD_NOT_NEEDED) {
            flags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        }

        if (!touchable) {
            flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        }

        if (outsideTouchable) {
            flags |= WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        }

        if (!clippingEnabled) {
            flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        }

        return flags;
    }

    private void noOp() {
    }

    /**
     * <p>Display the content view in a popup window at the specified location. A gravity of
     * {@link android.view.Gravity#NO_GRAVITY} is treated as
     * <code>Gravity.LEFT | Gravity.TOP</code>.</p>
     *
     * @param gravity the gravity which controls the placement of the popup window
     * @param x the popup's x location offset
     * @param y the popup's y location offset
     */
    public void showAtLocation(int gravity, int x, int y) {
        // A second call while showing does nothing, and a null content view is silently ignored.
        if (!isShowing() && contentView != null) {
            isShowing = true;

            final WindowManager.LayoutParams p = createLayoutParams();

            // Set before addView, because the window takes its animation from these params.
            p.windowAnimations = getAnimationResource();
            prepareLayout(p);

            if (gravity == Gravity.NO_GRAVITY) {
                gravity = Gravity.TOP | Gravity.LEFT;
            }

            // Replaces the LEFT|TOP set in createLayoutParams. x and y are offsets relative to
            // this gravity.
            p.gravity = gravity;
            p.x = x;
            p.y = y;

            addToScreen(p);
        }
    }

    private void addToScreen(WindowManager.LayoutParams p){
        // The package name comes from the context captured with the content view.
        p.packageName = context.getPackageName();
        windowManager.addView(popupView, p);
    }

    /**
     * <p>Prepare the popup by embedding it into a new ViewGroup if the background
     * drawable is not null.</p>
     *
     * @param p the layout parameters of the popup window
     */
    private void prepareLayout(WindowManager.LayoutParams p) {
        // Throws instead of adding a window with no view or no window manager.
        if (contentView == null || context == null || windowManager == null) {
            throw new IllegalStateException("You must specify a valid content view by " +
                    "calling setContentView() before attempting to show the popup.");
        }

        // When a background is available, we embed the content view
        // within another view that owns the background drawable.
        if (background != null) {
            // The content fills the wrapper's width. Height wraps only when the content's own
            // params ask for WRAP_CONTENT, and null params give MATCH_PARENT.
            ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            if (layoutParams != null && layoutParams.height == WRAP_CONTENT) {
                height = WRAP_CONTENT;
            }

            PopupContentLayout popupContentLayout = new PopupContentLayout(this, context);
            PopupContentLayout.LayoutParams listParams = new PopupContentLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            popupContentLayout.setBackgroundDrawable(background);
            // This attaches the content view to the wrapper. dismiss detaches it again so the next
            // show can re-add it, since a view cannot have two parents.
            popupContentLayout.addView(contentView, listParams);

            popupView = popupContentLayout;
        } else {
            popupView = contentView;
        }

        // Records the size requested for this show.
        lastWidth = p.width;
        lastHeight = p.height;
    }

    private static final int WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT;

    /**
     * Inform whether the popup window can be touchable.
     */
    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    /**
     * Inform whether the window is touchable.
     */
    public boolean isTouchable() {
        return touchable;
    }

    /**
     * Indicates whether the popup window is showing on screen.
     *
     * @return True if the popup window is showing, false otherwise.
     */
    public boolean isShowing() {
        return isShowing;
    }

    /**
     * Repeated calls are no-ops. Cleanup runs in finally, so state is reset and the listener is
     * called even if removeView throws, and that exception still propagates.
     */
    public void dismiss() {
        if (isShowing() && popupView != null) {
            try {
                windowManager.removeView(popupView);
            } finally {
                // Only the wrapper holds the content as a child. When the content view was added
                // directly, there is nothing to detach.
                if (popupView != contentView && popupView instanceof ViewGroup) {
                    ((ViewGroup) popupView).removeView(contentView);
                }

                popupView = null;
                isShowing = false;
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        }
    }

    /**
     * <p>Change the animation style resource for this popup.</p>
     *
     * @param animationStyle animation style to use when the popup appears and disappears.  Set to -1 for the default animation or a resource identifier for an explicit animation.
     *
     */
    public void setAnimationStyle(int animationStyle) {
        animStyle = animationStyle;
    }

    /**
     * @return The animation style to use the popup appears and disappears
     */
    public int getAnimationStyle() {
        return animStyle;
    }

    /**
     * -1 gives 0, meaning no window animation, unless inWindow chooses a push animation by
     * aboveAnchor. Any other value is returned as a resource id.
     */
    private int getAnimationResource() {
        if (animStyle == -1) {
            if (inWindow) {
                return aboveAnchor ? R.anim.push_up_out : R.anim.push_down_in;
            }
            return 0;
        }
        return animStyle;
    }

    /**
     * Sets the width of the popup window.
     *
     * @param width Width in pixels, or LayoutParams.MATCH_PARENT or LayoutParams.WRAP_CONTENT
     */
    public void setWidth(int width) {
        // Pixels or a LayoutParams constant, used from the next show only.
        this.width = width;
    }

    /**
     * @return The popup's width.
     */
    public int getWidth() {
        return width;
    }

    /**
     * Sets the height of the popup window.
     *
     * @param height Height in pixels, or LayoutParams.MATCH_PARENT or LayoutParams.WRAP_CONTENT
     */
    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * @return The popup's height.
     */
    public int getHeight() {
        return height;
    }

    /**
     * Set whether this window receives touch events that happen outside of it.
     */
    public void setOutsideTouchable(boolean touchable) {
        outsideTouchable = touchable;
    }

    public boolean isOutsideTouchable() {
        return outsideTouchable;
    }

    public void setOffset(int offsetX, int offsetY) {
        xOffset = offsetX;
        yOffset = offsetY;
    }
}
