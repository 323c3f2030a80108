/*
 * Slides one child, the menu, in and out over the others by its translationX, and tracks the move
 * in a small state field. openMenu and closeMenu call moveTo, which sets the open ratio at once or
 * animates it. setOpenRatio places the menu and reports the slide, and setState hides the menu
 * when it is closed and reports each change. drawChild paints the drawBehindMenu hook and a shadow
 * strip just before the menu, and the touch methods swallow input outside the menu while it shows.
 */
package com.sytelin.zqzb.menudrawer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.sytelin.zqzb.R;

/**
 * A layout holding the menu and the content. The menu is the child with id mdMenu, else the first
 * child beside one with id mdContent, else the last child; it slides in over the content from the
 * side its layout_gravity names (left unless right/end).
 */
public abstract class MenuDrawer extends FrameLayout {

	/**
	 * Each state has its own bit. The shown code moves between closed, closing, opening and open.
	 */
	public static final int STATE_CLOSED = 0;
	public static final int STATE_CLOSING = 1;
	public static final int STATE_DRAGGING = 2;
	public static final int STATE_OPENING = 4;
	public static final int STATE_OPEN = 8;

	public static final int TOUCH_MODE_NONE = 0;
	public static final int TOUCH_MODE_BEZEL = 1;
	public static final int TOUCH_MODE_FULLSCREEN = 2;

	/**
	 * Length in milliseconds of each open or close animation.
	 */
	private static final int ANIMATION_DURATION = 250;

	/** Told each change of drawer state, and the open ratio and offset while the drawer moves. */
	public static interface OnDrawerStateChangeListener {
		void onDrawerStateChange(int oldState, int newState);

		void onDrawerSlide(float openRatio, int offsetPixels);
	}

	/**
	 * Found once by getMenuView and then kept, so children changed afterwards do not change which
	 * view is the menu.
	 */
	private View menuView;
	private OnDrawerStateChangeListener stateListener;
	private int state = STATE_CLOSED;
	private int touchMode = TOUCH_MODE_BEZEL;
	private float openRatio;
	private ValueAnimator animator;
	private boolean dropShadowEnabled = true;
	private int dropShadowSize;
	private final Paint shadowPaint = new Paint();

	public MenuDrawer(Context context) {
		this(context, null);
	}

	public MenuDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The shadow strip defaults to 6 density units wide.
		dropShadowSize = (int) (6 * context.getResources().getDisplayMetrics().density);
		shadowPaint.setColor(0xff000000);
		// A ViewGroup normally skips drawing itself; this turns that drawing back on.
		setWillNotDraw(false);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		View menu = getMenuView();
		if (menu != null) {
			// Drawn last, so it lies over the content.
			bringChildToFront(menu);
			// The menu is hidden at start to match STATE_CLOSED; openMenu shows it again.
			menu.setVisibility(View.GONE);
		}
	}

	/** The menu child, or null when the drawer has no children. */
	public View getMenuView() {
		if (menuView == null && getChildCount() > 0) {
			View content = null;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				if (child.getId() == R.id.mdMenu) {
					menuView = child;
					return menuView;
				}
				if (child.getId() == R.id.mdContent) {
					content = child;
				}
			}
			// Runs only when a content child was found, and stops at the first other child.
			for (int i = 0; i < getChildCount() && content != null && menuView == null; i++) {
				if (getChildAt(i) != content) {
					menuView = getChildAt(i);
				}
			}
			if (menuView == null) {
				// With no content id, or with content as the only child, the last child is taken.
				menuView = getChildAt(getChildCount() - 1);
			}
		}
		return menuView;
	}

	private boolean menuOnRight() {
		int gravity = ((LayoutParams) getMenuView().getLayoutParams()).gravity;
		// Start and end are resolved against the layout direction. After that, any horizontal
		// gravity other than right puts the menu on the left.
		int horizontal = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
		return horizontal == Gravity.RIGHT;
	}

	public void setOnDrawerStateChangeListener(OnDrawerStateChangeListener listener) {
		stateListener = listener;
	}

	public int getDrawerState() {
		return state;
	}

	public void setTouchMode(int mode) {
		touchMode = mode;
	}

	public int getTouchMode() {
		return touchMode;
	}

	public void setDropShadowEnabled(boolean enabled) {
		dropShadowEnabled = enabled;
		invalidate();
	}

	public void setDropShadowColor(int color) {
		shadowPaint.setColor(color);
		invalidate();
	}

	public void setDropShadowSize(int size) {
		dropShadowSize = size;
		invalidate();
	}

	/** True while the menu is open or opening. */
	public boolean isMenuVisible() {
		return state == STATE_OPEN || state == STATE_OPENING;
	}

	public void openMenu() {
		openMenu(true);
	}

	public void openMenu(boolean animate) {
		// Ignored while already opening or open, so repeated calls do not restart the animation.
		if (getMenuView() == null || state == STATE_OPEN || state == STATE_OPENING) {
			return;
		}
		// The menu is made visible before it moves, because setState hides it only on reaching
		// closed.
		getMenuView().setVisibility(View.VISIBLE);
		moveTo(1f, animate, STATE_OPENING, STATE_OPEN);
	}

	public void closeMenu() {
		closeMenu(true);
	}

	public void closeMenu(boolean animate) {
		if (getMenuView() == null || state == STATE_CLOSED || state == STATE_CLOSING) {
			return;
		}
		moveTo(0f, animate, STATE_CLOSING, STATE_CLOSED);
	}

	public void toggleMenu() {
		if (isMenuVisible()) {
			closeMenu();
		} else {
			openMenu();
		}
	}

	private void moveTo(float ratio, boolean animate, int movingState, final int endState) {
		// A running move is cancelled first. Its listener sees the cancel and skips its end state,
		// so a close that interrupts an opening ends at closed.
		if (animator != null) {
			animator.cancel();
		}
		if (!animate) {
			setOpenRatio(ratio);
			setState(endState);
			return;
		}
		setState(movingState);
		// The animation starts from the current ratio, so a reversal midway continues from where
		// the menu is.
		animator = ValueAnimator.ofFloat(openRatio, ratio);
		animator.setDuration(ANIMATION_DURATION);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator animation) {
				setOpenRatio((Float) animation.getAnimatedValue());
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			private boolean cancelled;

			@Override
			public void onAnimationCancel(Animator animation) {
				cancelled = true;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (!cancelled) {
					setState(endState);
				}
			}
		});
		animator.start();
	}

	private void setOpenRatio(float ratio) {
		openRatio = ratio;
		View menu = getMenuView();
		int width = menu.getWidth();
		// The hidden offset is the menu's width toward its own side. A 300-pixel left menu at
		// ratio 0.5 sits at -150 and reports offset 150; at ratio 0 it sits at -300. Before layout
		// the width is 0, so the menu does not move.
		float hidden = menuOnRight() ? width : -width;
		menu.setTranslationX(hidden * (1f - ratio));
		if (stateListener != null) {
			stateListener.onDrawerSlide(ratio, (int) (width * ratio));
		}
		invalidate();
	}

	private void setState(int newState) {
		if (state == newState) {
			return;
		}
		int oldState = state;
		state = newState;
		// Reaching closed hides the menu. The listener hears each real change once, after the
		// field is updated.
		if (newState == STATE_CLOSED) {
			getMenuView().setVisibility(View.GONE);
		}
		if (stateListener != null) {
			stateListener.onDrawerStateChange(oldState, newState);
		}
	}

	/** Called before the menu is drawn over the content; draws what lies between them. */
	protected void drawBehindMenu(Canvas canvas, View menu, float openRatio) {
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		if (child == getMenuView() && child.getVisibility() == View.VISIBLE) {
			// The hook runs before super.drawChild, so what it paints lies over the earlier
			// children and under the menu.
			drawBehindMenu(canvas, child, openRatio);
			if (dropShadowEnabled && dropShadowSize > 0) {
				// The strip follows the menu's inner edge as it moves. For a left menu with right
				// 300, translation -150 and size 12 it covers 150 to 162; for a right menu it lies
				// just left of the shifted left edge.
				float edge = menuOnRight() ? child.getLeft() + child.getTranslationX()
						: child.getRight() + child.getTranslationX();
				float from = menuOnRight() ? edge - dropShadowSize : edge;
				canvas.drawRect(from, child.getTop(), from + dropShadowSize, child.getBottom(), shadowPaint);
			}
		}
		return super.drawChild(canvas, child, drawingTime);
	}

	private boolean isOutsideMenu(MotionEvent event) {
		View menu = getMenuView();
		// Taking off the translation compares the touch with the laid-out bounds, which gives the
		// same result as testing against the shifted menu.
		float x = event.getX() - menu.getTranslationX();
		return x < menu.getLeft() || x >= menu.getRight();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// While the menu is shown the content below it takes no touches.
		if (isMenuVisible() && isOutsideMenu(event)) {
			// Touches outside the menu go to this view's onTouchEvent instead of to the children.
			return true;
		}
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isMenuVisible()) {
			return super.onTouchEvent(event);
		}
		// Lifting a finger outside the menu closes it in any touch mode but TOUCH_MODE_NONE. Every
		// touch is consumed while the menu shows.
		if (event.getAction() == MotionEvent.ACTION_UP && touchMode != TOUCH_MODE_NONE && isOutsideMenu(event)) {
			closeMenu();
		}
		return true;
	}
}
