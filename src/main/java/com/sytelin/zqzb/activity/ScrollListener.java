/*
 * The scroll listener of A_TestActivity, which shows its tabsLayout whenever the first visible row
 * is position 1 or later and hides it otherwise.
 */
package com.sytelin.zqzb.activity;

import android.view.View;
import android.widget.AbsListView;

/**
 * Pins the tab bar once the list's own tab header (position 1) reaches the top.
 */
class ScrollListener implements AbsListView.OnScrollListener {

	final A_TestActivity activity;

	ScrollListener(A_TestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// This is recomputed on every scroll callback, so scrolling back to row 0 hides the bar
		// again.
		activity.tabsLayout.setVisibility(firstVisibleItem >= 1 ? View.VISIBLE : View.GONE);
	}
}
