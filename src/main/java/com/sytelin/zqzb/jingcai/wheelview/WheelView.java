/*
 * Draws an adapter's items as a vertical wheel and turns drags into index changes. The index lives
 * in currentItem. setCurrentItem clamps it, redraws and tells every changing listener, and
 * setViewAdapter clamps it the same way. During a drag only dragOffset changes, which shifts the
 * drawn rows. The number of rows dragged is applied through setCurrentItem when the finger lifts.
 */
package com.sytelin.zqzb.jingcai.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker wheel: five rows with the current item in the middle; dragging moves the
 * current item by the rows dragged and tells the changing listeners.
 */
public class WheelView extends View {

	/**
	 * The measured height fits five rows. onDraw paints the current row plus three on each side,
	 * one more each side than fits, so rows sliding in during a drag are already drawn.
	 */
	private static final int VISIBLE_ITEMS = 5;

	private ArrayWheelAdapter<?> adapter;
	private int currentItem;
	private int itemHeight;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint centerPaint = new Paint();
	private float downY;
	private float dragOffset;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		// The default row height is 40 density units: at density 2 that is 80 pixels, with
		// 32-pixel text.
		itemHeight = (int) (40 * density);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(16 * density);
		centerPaint.setColor(0x3300a0e9);
	}

	/** Sets the height of one row, in pixels. */
	public void setHeightDip(int height) {
		itemHeight = height;
		// Layout is requested again because onMeasure derives the wanted height from itemHeight.
		requestLayout();
		invalidate();
	}

	public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
		this.adapter = adapter;
		// An item chosen before the adapter came is kept when the new items reach that far.
		if (currentItem >= getItemsCount()) {
			// An index out of range drops to the last item: 7 becomes 4 for five items, or 0 when
			// the adapter has none.
			currentItem = Math.max(0, getItemsCount() - 1);
		}
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		// Clamping needs items: with no adapter, or an empty one, any index is stored as given.
		if (adapter != null && getItemsCount() > 0) {
			index = Math.max(0, Math.min(index, getItemsCount() - 1));
		}
		// The comparison runs after clamping, so asking for 12 on a ten-item wheel already at 9
		// changes nothing and calls no listener.
		if (index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		invalidate();
		// Listeners are called from a copy of the list, so one that adds a listener during its
		// callback does not break the loop.
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			listener.onChanged(this, old, index);
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		// The same listener added twice is called twice.
		changingListeners.add(listener);
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height is five rows unless the parent's spec fixes or caps it.
		int height = resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The centre band is drawn even when there is no adapter.
		float centerTop = (getHeight() - itemHeight) / 2f;
		canvas.drawRect(0, centerTop, getWidth(), centerTop + itemHeight, centerPaint);
		if (adapter == null) {
			return;
		}
		// Centres the text in the band: with ascent -30 and descent 8 the baseline lands 11 pixels
		// below the band's centre, so the glyphs' middle sits on that centre.
		float baseline = centerTop + itemHeight / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
		int half = VISIBLE_ITEMS / 2 + 1;
		// Indexes before 0 or past the last item are skipped, so fewer rows are drawn near either
		// end.
		for (int i = currentItem - half; i <= currentItem + half; i++) {
			if (i < 0 || i >= getItemsCount()) {
				continue;
			}
			textPaint.setColor(i == currentItem ? 0xff000000 : 0xff888888);
			// Each row sits one itemHeight per step away from the current row, shifted by the live
			// drag.
			float y = baseline + (i - currentItem) * itemHeight + dragOffset;
			canvas.drawText(adapter.getItemText(i).toString(), getWidth() / 2f, y, textPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false leaves the gesture to other views while the wheel is disabled or empty.
		if (!isEnabled() || getItemsCount() == 0) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			dragOffset = 0;
			if (getParent() != null) {
				// The popup or list around the wheel must not take the drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			// Returning true here is what sends the later move and up events to this view.
			return true;
		case MotionEvent.ACTION_MOVE:
			dragOffset = event.getY() - downY;
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Dragging up by a row moves to the next item.
			int rows = Math.round(-(event.getY() - downY) / itemHeight);
			dragOffset = 0;
			// The row count is rounded: with 80-pixel rows, a drag up of 130 gives round(1.625) =
			// 2 and a drag down of 30 gives 0. A cancel commits the same way, and setCurrentItem
			// clamps the sum.
			setCurrentItem(currentItem + rows);
			invalidate();
			return true;
		}
		return false;
	}
}
