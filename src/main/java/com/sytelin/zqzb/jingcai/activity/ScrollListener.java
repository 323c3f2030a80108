/*
 * Scroll callback for JC_ShareXQActivity's list. Each onScroll shows or hides the activity's
 * pinned tabBar, and when the last row is on screen it asks the activity to load the current tab's
 * next page.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.view.View;
import android.widget.AbsListView;

/**
 * Pins the tab bar once the list's own tab header (position 1) reaches the top, and loads the
 * current tab's next page when the list is scrolled to its end.
 */
class ScrollListener implements AbsListView.OnScrollListener {

	final JC_ShareXQActivity activity;

	ScrollListener(JC_ShareXQActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		activity.tabBar.setVisibility(firstVisibleItem >= 1 ? View.VISIBLE : View.GONE);
		JC_ShareXQActivity.TabInfo tab = activity.currentTab;
		// Paging starts only once per reach of the end: the refreshing and loadingMore flags block
		// repeats while a request runs, and an empty tab never starts paging.
		if (tab != null && tab.hasMore && !tab.refreshing && !tab.loadingMore && tab.items.size() > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			activity.loadNextPage(tab);
		}
	}
}
