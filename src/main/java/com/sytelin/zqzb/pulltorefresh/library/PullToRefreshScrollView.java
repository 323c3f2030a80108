/*
 * Wraps a ScrollView in the pull-to-refresh frame. After inflation, the children written in the
 * layout are moved into the inner ScrollView. The readiness checks compare its scroll offset with
 * the top and with the content height.
 */
package com.sytelin.zqzb.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * In a layout the children written inside this view go into its ScrollView.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public PullToRefreshScrollView(Context context) {
		super(context);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshScrollView(Context context, Mode mode) {
		super(context, mode);
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		ScrollView sv = new ScrollView(context);
		// The layout writes fillViewport on this view; it belongs to the scroll view inside.
		if (attrs != null) {
			sv.setFillViewport(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res/android", "fillViewport", false));
		}
		return sv;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The header, scroll view and footer come first; anything after them came from the layout.
		while (getChildCount() > 3) {
			View child = getChildAt(3);
			removeViewAt(3);
			getRefreshableView().addView(child, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	protected boolean isReadyForPullDown() {
		return getRefreshableView().getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullUp() {
		ScrollView sv = getRefreshableView();
		View child = sv.getChildAt(0);
		// With no child there is nothing to scroll, so the bottom counts as reached. Otherwise the
		// offset must reach child height minus view height, for example 1500 - 800 = 700.
		return child == null || sv.getScrollY() >= child.getHeight() - sv.getHeight();
	}
}
