/*
 * Passes every scroll position change on to one listener, after the base ScrollView has handled
 * it.
 */
package com.sytelin.zqzb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A scroll view that tells its listener each time it scrolls.
 */
public class YujScrollView extends ScrollView {

	public static interface ScrollListener {
		void onScroll();
	}

	private ScrollListener listener;

	public YujScrollView(Context context) {
		super(context);
	}

	public YujScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnMyScrollListener(ScrollListener listener) {
		this.listener = listener;
	}

	/**
	 * The listener gets no offsets, so it must read the scroll position itself, for example
	 * through getScrollY.
	 */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (listener != null) {
			listener.onScroll();
		}
	}
}
