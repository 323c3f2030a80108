package com.sytelin.zqzb.jingcai.activity;

import android.widget.ListView;

import com.sytelin.zqzb.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-down reloads the follow or fan list from the first page; pull-up loads the next page.
 */
class PullRefreshListener implements PullToRefreshBase.g<ListView> {

	final MyFansGuanZhuActivity activity;

	PullRefreshListener(MyFansGuanZhuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(PullToRefreshBase<ListView> refreshView) {
		activity.refresh();
	}

	@Override
	public void b(PullToRefreshBase<ListView> refreshView) {
		activity.loadNextPage();
	}
}
