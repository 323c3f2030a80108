/*
 * Scroll callbacks for JC_SearchActivity's result list that touch only the activity's userFrame
 * and keyboard. They keep no state, so every call works from the activity's current fields.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.view.View;
import android.widget.AbsListView;

/**
 * Pins the found user's info at the top once its list header (position 1, under the plan
 * header) reaches the top, and hides the keyboard when the list is dragged.
 */
class SearchScrollListener implements AbsListView.OnScrollListener {

	final JC_SearchActivity activity;

	SearchScrollListener(JC_SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
			activity.hideKeyboard();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// With no found user (expertInfo null) the frame stays hidden, whatever the scroll
		// position.
		boolean pinned = activity.expertInfo != null && firstVisibleItem >= 1;
		activity.userFrame.setVisibility(pinned ? View.VISIBLE : View.GONE);
	}
}
