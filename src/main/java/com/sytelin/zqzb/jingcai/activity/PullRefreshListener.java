/*
 * Forwards pull-down to MyFansGuanZhuActivity.refresh and pull-up to loadNextPage. All paging
 * state stays in the activity.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.widget.ListView;

import com.sytelin.zqzb.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-down reloads the follow or fan list from the first page; pull-up loads the next page.
 */
class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	final MyFansGuanZhuActivity activity;

	PullRefreshListener(MyFansGuanZhuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.refresh();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadNextPage();
	}
}
