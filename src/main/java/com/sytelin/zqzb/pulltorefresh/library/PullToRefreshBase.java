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

	/** The single refresh callback under the name some screens give it. */
	public static interface f<V extends View> {
		void a(PullToRefreshBase<V> refreshView);
	}

	/** Pull-down (a) and pull-up (b) callbacks under the names some screens give them. */
	public static interface g<V extends View> {
		void a(PullToRefreshBase<V> refreshView);

		void b(PullToRefreshBase<V> refreshView);
	}

	/** Told the pull offset while pulling: zero or less once the start end is pulled open. */
	public static interface c_2 {
		void a(int y);
	}

	public static interface OnPullEventListener<V extends View> {
		void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode mode);
	}

	static final float FRICTION = 2.0f;

	private final T refreshableView;
	private final LoadingLayout headerLayout;
	private final LoadingLayout footerLayout;
	private final int touchSlop;
	/** Pull distance that releases into a refresh, and the height the open header keeps. */
	private final int refreshHeight;

	private Mode mode = Mode.PULL_FROM_START;
	private Mode currentMode;
	private State state = State.RESET;
	private boolean beingDragged;
	private float initialY;

	private OnRefreshListener<T> onRefreshListener;
	private OnRefreshListener2<T> onRefreshListener2;
	private f<T> fListener;
	private g<T> gListener;
	private c_2 onBack;
	private OnPullEventListener<T> onPullEventListener;

	public PullToRefreshBase(Context context) {
		this(context, (AttributeSet) null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		refreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
		headerLayout = new LoadingLayout(context, true);
		footerLayout = new LoadingLayout(context, false);
		refreshableView = createRefreshableView(context, attrs);
		addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
		addView(footerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	public PullToRefreshBase(Context context, Mode mode) {
		this(context);
		this.mode = mode;
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullDown();

	protected abstract boolean isReadyForPullUp();

	public final T getRefreshableView() {
		return refreshableView;
	}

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

	public final boolean isHeaderShown() {
		return currentMode == Mode.PULL_FROM_START;
	}

	public final boolean isShownHeader() {
		return isHeaderShown();
	}

	public final State getState() {
		return state;
	}

	public final boolean isRefreshing() {
		return state == State.REFRESHING;
	}

	public final boolean f() {
		return isRefreshing();
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		onRefreshListener2 = listener;
	}

	public final void setOnRefreshListener(f<T> listener) {
		fListener = listener;
	}

	public final void setOnRefreshListener(g<T> listener) {
		gListener = listener;
	}

	public final void setOnBack(c_2 listener) {
		onBack = listener;
	}

	public final void setOnPullEventListener(OnPullEventListener<T> listener) {
		onPullEventListener = listener;
	}

	/** Shows the header as refreshing and calls the listener, as a pull released far enough does. */
	public final void setRefreshing() {
		if (isRefreshing()) {
			return;
		}
		currentMode = Mode.PULL_FROM_START;
		startRefreshing();
	}

	public final void p() {
		setRefreshing();
	}

	public final void onRefreshComplete() {
		if (isRefreshing()) {
			setState(State.RESET);
			setPullHeight(0);
		}
	}

	public final void h() {
		onRefreshComplete();
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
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
			if (!beingDragged) {
				return false;
			}
			beingDragged = false;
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
		float dy = y - initialY;
		int distance = currentMode == Mode.PULL_FROM_START ? Math.max(0, Math.round(dy / FRICTION))
				: Math.max(0, Math.round(-dy / FRICTION));
		setPullHeight(distance);
		if (onBack != null) {
			onBack.a(currentMode == Mode.PULL_FROM_START ? -distance : distance);
		}
		if (distance == 0) {
			return;
		}
		setState(distance >= refreshHeight ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
	}

	private void setPullHeight(int height) {
		LoadingLayout open = currentMode == Mode.PULL_FROM_END ? footerLayout : headerLayout;
		LoadingLayout closed = open == headerLayout ? footerLayout : headerLayout;
		open.getLayoutParams().height = height;
		closed.getLayoutParams().height = 0;
		requestLayout();
	}

	private void startRefreshing() {
		setPullHeight(refreshHeight);
		setState(State.REFRESHING);
		boolean down = currentMode != Mode.PULL_FROM_END;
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
		if (fListener != null) {
			fListener.a(this);
		}
		if (gListener != null) {
			if (down) {
				gListener.a(this);
			} else {
				gListener.b(this);
			}
		}
	}

	private void setState(State newState) {
		if (state == newState) {
			return;
		}
		state = newState;
		(currentMode == Mode.PULL_FROM_END ? footerLayout : headerLayout).setState(newState);
		if (onPullEventListener != null) {
			onPullEventListener.onPullEvent(this, newState, currentMode);
		}
	}
}
