/*
 * Holds no state of its own: each pull gesture becomes one call on the account screen, which owns
 * the paging and the list.
 */
package com.sytelin.zqzb.v3.activity;

import android.widget.ListView;

import com.sytelin.zqzb.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-down reloads the account records from page 1; pull-up loads the next page.
 */
class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * The screen every gesture goes to, fixed at construction.
	 */
	final V3_UserManagerActivity activity;

	RefreshListener(V3_UserManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.reloadFirstPage();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadNextPage();
	}
}
