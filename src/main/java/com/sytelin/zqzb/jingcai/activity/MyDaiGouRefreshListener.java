/*
 * Forwards the two pull gestures of the plan list to JC_MyDaiGouActivity, which holds all paging
 * state. This listener keeps none of its own.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.widget.ListView;

import com.sytelin.zqzb.pulltorefresh.library.PullToRefreshBase;

/**
 * Pulling from the top reloads the plan list; pulling from the bottom loads the next page.
 */
class MyDaiGouRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	final JC_MyDaiGouActivity activity;

	MyDaiGouRefreshListener(JC_MyDaiGouActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The activity's first-page load handles any reset of the list.
		activity.loadFirstPage();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The activity works out which page comes next.
		activity.loadNextPage();
	}
}
