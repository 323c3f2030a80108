/*
 * Shows an Adapter one page at a time: only one page view is attached, and showPage rebuilds it
 * with no recycling. A swipe longer than the touch slop along the chosen axis starts a 400 ms
 * ValueAnimator from 0 to 180; each frame rotates the current page, and at 90 degrees the target
 * page replaces it and turns back to flat. flipPage and animator together mark a turn in progress,
 * and the adapter's observer shows the current page again, clamped to the new count.
 */
package com.sytelin.zqzb.flipview.flip;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.FrameLayout;

import com.sytelin.zqzb.flipview.utils.GlUtils;

/**
 * Renderer stand-in: shows the adapter's views one page at a time and turns to the next or
 * previous page on a swipe. The turn is drawn by rotating the page views themselves rather than
 * by an OpenGL renderer; setAnimationBitmapFormat is kept for callers and has no effect here.
 */
public class FlipViewController extends FrameLayout {

	public static final int VERTICAL = 0;
	public static final int HORIZONTAL = 1;

	private static final int FLIP_DURATION = 400;

	public static interface ViewFlipListener {
		void onViewFlipped(View view, int position);
	}

	private final int flipOrientation;
	private final int touchSlop;
	private Adapter adapter;
	/**
	 * On any data change the index is kept but clamped: position 5 with 3 items shows page 2, and
	 * an empty adapter clamps to 0 and shows nothing.
	 */
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			showPage(Math.min(position, Math.max(0, adapter.getCount() - 1)));
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};
	private ViewFlipListener flipListener;
	private int position;
	private View pageView;
	private FlipPage flipPage;
	private ValueAnimator animator;
	private float downPos;
	private Bitmap.Config animationBitmapFormat = Bitmap.Config.ARGB_8888;

	public FlipViewController(Context context) {
		this(context, VERTICAL);
	}

	/**
	 * The XML constructor always flips vertically.
	 */
	public FlipViewController(Context context, AttributeSet attrs) {
		super(context, attrs);
		flipOrientation = VERTICAL;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public FlipViewController(Context context, int flipOrientation) {
		super(context);
		this.flipOrientation = flipOrientation;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setAnimationBitmapFormat(Bitmap.Config format) {
		animationBitmapFormat = format;
	}

	public void setOnViewFlipListener(ViewFlipListener listener) {
		flipListener = listener;
	}

	public void setAdapter(Adapter adapter) {
		// A running turn is cancelled first; cancel still fires onAnimationEnd, which resets the
		// rotation and may report the page to the listener before the adapter changes.
		if (animator != null) {
			animator.cancel();
		}
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		// Always starts at page 0, even when the same adapter is set again.
		showPage(0);
	}

	public Adapter getAdapter() {
		return adapter;
	}

	public int getSelectedItemPosition() {
		return position;
	}

	public View getSelectedView() {
		return pageView;
	}

	public void onResume() {
	}

	/** A turn still running ends where it was heading. */
	public void onPause() {
		if (animator != null) {
			// end jumps the animator to 180, so the swap at 90 runs if it had not yet, and the end
			// listener reports the page.
			animator.end();
		}
	}

	/** Lets go of the adapter and its page, so the adapter can release what the pages hold. */
	public void releaseAdapter() {
		// onPause runs first so the animator's end handler runs while the adapter is still set.
		onPause();
		if (adapter != null) {
			adapter.unregisterDataSetObserver(observer);
			adapter = null;
		}
		removeAllViews();
		pageView = null;
	}

	private void showPage(int index) {
		removeAllViews();
		pageView = null;
		position = index;
		if (adapter == null || adapter.getCount() == 0) {
			return;
		}
		// convertView is always null, so the adapter builds a new view for every page shown.
		pageView = adapter.getView(index, null, this);
		addView(pageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	private float along(MotionEvent event) {
		return flipOrientation == VERTICAL ? event.getY() : event.getX();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// The down position is stored here because, once the gesture is taken from a child,
		// onTouchEvent may never see the down; only a move beyond the slop takes the gesture.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downPos = along(event);
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			return Math.abs(along(event) - downPos) > touchSlop;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Moves are ignored and the turn is decided at release by the total distance: down at y
		// 500 and up at y 300 gives -200, a forward turn when that exceeds the slop.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downPos = along(event);
			return true;
		case MotionEvent.ACTION_UP:
			float moved = along(event) - downPos;
			if (Math.abs(moved) > touchSlop) {
				// Swiping up (or left) turns to the next page.
				flip(moved < 0);
			}
			return true;
		}
		// Everything is consumed so that the gesture's up always reaches this view.
		return true;
	}

	private void flip(final boolean forward) {
		// A swipe during a turn is dropped while GlUtils.isActive reports the current flipPage.
		if (GlUtils.isActive(flipPage) || adapter == null) {
			return;
		}
		final int target = forward ? position + 1 : position - 1;
		// On the first or the last page a swipe outward does nothing.
		if (target < 0 || target >= adapter.getCount()) {
			return;
		}
		flipPage = new FlipPage(forward);
		animator = ValueAnimator.ofFloat(0f, 180f);
		animator.setDuration(FLIP_DURATION);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			// The flag belongs to this animator, so the page is swapped exactly once even if
			// several frames land past 90.
			private boolean swapped;

			public void onAnimationUpdate(ValueAnimator animation) {
				flipPage.setAngle((Float) animation.getAnimatedValue());
				float angle = flipPage.getAngle();
				if (angle >= 90f && !swapped) {
					swapped = true;
					// Checked again because the adapter may have shrunk or been released during
					// the turn.
					if (adapter != null && target < adapter.getCount()) {
						showPage(target);
					}
				}
				if (pageView != null) {
					// Forward at 60 degrees gives 60; at 120 the new page gets -60 and reaches 0
					// at 180, so it swings in from the other side; a backward turn flips the sign.
					float turn = (angle < 90f ? angle : angle - 180f) * (forward ? 1 : -1);
					if (flipOrientation == VERTICAL) {
						pageView.setRotationX(turn);
					} else {
						pageView.setRotationY(-turn);
					}
				}
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				flipPage.finish();
				// Clearing animator lets a later setAdapter or onPause skip the cancel or end.
				animator = null;
				if (pageView != null) {
					pageView.setRotationX(0f);
					pageView.setRotationY(0f);
				}
				// The listener gets the page shown after the swap, and nothing is reported when
				// the adapter was released or shrank during the turn.
				if (flipListener != null && adapter != null && position < adapter.getCount()) {
					flipListener.onViewFlipped(pageView, position);
				}
			}
		});
		animator.start();
	}
}
