/*
 * Wraps a subclass-made view between a header and a footer whose heights start at zero and grow as
 * the user drags. Touches are intercepted once a vertical move passes the touch slop in a
 * permitted direction while the subclass reports its view at that end. From then on onTouchEvent
 * turns the drag into a header or footer height, divided by FRICTION. Releasing at or beyond
 * refreshHeight enters REFRESHING, holds that end open and calls the listeners; touches are
 * ignored until onRefreshComplete resets the state and closes it.
 */
package com.sytelin.zqzb.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A vertical layout holding a header, the refreshable view and a footer. Pulling the inner view
 * past its top (or bottom) opens the header (or footer); releasing it far enough starts a refresh
 * and calls the listener, and onRefreshComplete closes it again.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** Which ends may be pulled. */
	public static enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean permitsPullFromStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean permitsPullFromEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public static enum State {
		RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
	}

	public static interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public static interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** Told the pull offset while pulling: zero or less once the start end is pulled open. */
	public static interface OnPullScrollListener {
		void onPullScroll(int y);
	}

	public static interface OnPullEventListener<V extends View> {
		void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode mode);
	}

	/**
	 * Finger travel is divided by this: a 240 px drag opens the header 120 px.
	 */
	static final float FRICTION = 2.0f;

	private final T refreshableView;
	private final LoadingLayout headerLayout;
	private final LoadingLayout footerLayout;
	private final int touchSlop;
	/** Pull distance that releases into a refresh, and the height the open header keeps. */
	private final int refreshHeight;

	private Mode mode = Mode.PULL_FROM_START;
	/**
	 * Null until the first pull or setRefreshing; setPullHeight and setState treat null as the
	 * start end. It is never cleared afterwards, so it keeps the last pull's end.
	 */
	private Mode currentMode;
	private State state = State.RESET;
	private boolean beingDragged;
	/**
	 * Y of the ACTION_DOWN that every pull distance is measured from.
	 */
	private float initialY;

	private OnRefreshListener<T> onRefreshListener;
	private OnRefreshListener2<T> onRefreshListener2;
	private OnPullScrollListener pullScrollListener;
	private OnPullEventListener<T> onPullEventListener;

	public PullToRefreshBase(Context context) {
		this(context, (AttributeSet) null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 60 dp: 120 px at density 2.0, which with FRICTION takes a 240 px drag.
		refreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
		headerLayout = new LoadingLayout(context, true);
		footerLayout = new LoadingLayout(context, false);
		// Called from this superclass constructor, so a subclass's own field initializers have not
		// run yet when it executes.
		refreshableView = createRefreshableView(context, attrs);
		// Header and footer start at zero height and so are invisible; the refreshable view's
		// weight of 1 gives it all the rest.
		addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
		addView(footerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	public PullToRefreshBase(Context context, Mode mode) {
		this(context);
		// The mode is set only after the other constructors have run, so createRefreshableView
		// cannot see it.
		this.mode = mode;
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullDown();

	protected abstract boolean isReadyForPullUp();

	public final T getRefreshableView() {
		return refreshableView;
	}

	/**
	 * Returns the header only; the footer is not reachable through it.
	 */
	public final LoadingLayout getLoadingLayoutProxy() {
		return headerLayout;
	}

	public final Mode getMode() {
		return mode;
	}

	public final void setMode(Mode mode) {
		this.mode = mode;
	}

	/** The end that started the current pull or refresh. */
	public final Mode getCurrentMode() {
		return currentMode;
	}

	/**
	 * Reads currentMode, which outlives the pull, so this stays true after the header has closed
	 * again.
	 */
	public final boolean isHeaderShown() {
		return currentMode == Mode.PULL_FROM_START;
	}

	public final State getState() {
		return state;
	}

	public final boolean isRefreshing() {
		return state == State.REFRESHING;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		onRefreshListener2 = listener;
	}

	public final void setOnPullScrollListener(OnPullScrollListener listener) {
		pullScrollListener = listener;
	}

	public final void setOnPullEventListener(OnPullEventListener<T> listener) {
		onPullEventListener = listener;
	}

	/** Shows the header as refreshing and calls the listener, as a pull released far enough does. */
	public final void setRefreshing() {
		if (isRefreshing()) {
			return;
		}
		// Always opens the header, whatever the mode, even DISABLED.
		currentMode = Mode.PULL_FROM_START;
		startRefreshing();
	}

	public final void onRefreshComplete() {
		if (isRefreshing()) {
			// The state goes back to RESET before the height is zeroed, so the label of the end
			// still in use is reset.
			setState(State.RESET);
			setPullHeight(0);
		}
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		// While disabled or refreshing nothing is intercepted, so the inner view scrolls on its
		// own.
		if (mode == Mode.DISABLED || isRefreshing()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			initialY = event.getY();
			beingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = event.getY() - initialY;
			// A pull starts only once the move passes the slop, the mode allows that end, and the
			// subclass reports its view at that end; with a 16 px slop, a 20 px move down on a
			// list at its top starts a header pull.
			if (dy > touchSlop && mode.permitsPullFromStart() && isReadyForPullDown()) {
				beingDragged = true;
				currentMode = Mode.PULL_FROM_START;
			} else if (dy < -touchSlop && mode.permitsPullFromEnd() && isReadyForPullUp()) {
				beingDragged = true;
				currentMode = Mode.PULL_FROM_END;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			beingDragged = false;
			break;
		}
		// Returning true takes the rest of the gesture from the inner view and sends it to
		// onTouchEvent.
		return beingDragged;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (mode == Mode.DISABLED || isRefreshing()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			initialY = event.getY();
			// Claiming the down keeps the moves coming here when no child took the touch.
			return true;
		case MotionEvent.ACTION_MOVE:
			if (beingDragged) {
				pullEvent(event.getY());
				return true;
			}
			// Nothing below took the touch, so the pull starts here.
			return onInterceptTouchEvent(event);
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A lift with no pull started is left to others.
			if (!beingDragged) {
				return false;
			}
			beingDragged = false;
			// A release past the threshold starts the refresh and holds the end open; short of it
			// the end closes.
			if (state == State.RELEASE_TO_REFRESH) {
				startRefreshing();
			} else {
				setState(State.RESET);
				setPullHeight(0);
			}
			return true;
		}
		return false;
	}

	private void pullEvent(float y) {
		// dy counts from the down point, slop included: a 250 px header pull opens round(250 / 2)
		// = 125 px, which against a refreshHeight of 120 is RELEASE_TO_REFRESH. Moving back past
		// the start clamps to 0.
		float dy = y - initialY;
		int distance = currentMode == Mode.PULL_FROM_START ? Math.max(0, Math.round(dy / FRICTION))
				: Math.max(0, Math.round(-dy / FRICTION));
		setPullHeight(distance);
		if (pullScrollListener != null) {
			// Header pulls report the distance as negative, footer pulls as positive.
			pullScrollListener.onPullScroll(currentMode == Mode.PULL_FROM_START ? -distance : distance);
		}
		if (distance == 0) {
			return;
		}
		// At exactly refreshHeight a release already refreshes.
		setState(distance >= refreshHeight ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
	}

	private void setPullHeight(int height) {
		// Opening one end always closes the other; the params are changed in place and
		// requestLayout applies them.
		LoadingLayout open = currentMode == Mode.PULL_FROM_END ? footerLayout : headerLayout;
		LoadingLayout closed = open == headerLayout ? footerLayout : headerLayout;
		open.getLayoutParams().height = height;
		closed.getLayoutParams().height = 0;
		requestLayout();
	}

	private void startRefreshing() {
		// The end is held open at refreshHeight while the refresh runs.
		setPullHeight(refreshHeight);
		// State becomes REFRESHING before any listener runs, so isRefreshing is true inside the
		// callbacks and touches are ignored until onRefreshComplete.
		setState(State.REFRESHING);
		// A null currentMode counts as a pull down.
		boolean down = currentMode != Mode.PULL_FROM_END;
		// Both listener kinds may be set, and both are called.
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh(this);
		}
		if (onRefreshListener2 != null) {
			if (down) {
				onRefreshListener2.onPullDownToRefresh(this);
			} else {
				onRefreshListener2.onPullUpToRefresh(this);
			}
		}
	}

	private void setState(State newState) {
		// Repeated states are dropped, so the label and the event listener hear only changes.
		if (state == newState) {
			return;
		}
		state = newState;
		(currentMode == Mode.PULL_FROM_END ? footerLayout : headerLayout).setState(newState);
		// The event listener gets currentMode, which names the end whose layout was just updated.
		if (onPullEventListener != null) {
			onPullEventListener.onPullEvent(this, newState, currentMode);
		}
	}
}
