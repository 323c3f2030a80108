/*
 * Connects the pull-to-refresh share list to the paging of JC_ShareHallActivity. Both pull
 * directions set pageIndex and then start a new LoadSharesTask.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.widget.ListView;

import com.sytelin.zqzb.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-down reloads the share hall from the first page; pull-up loads the next page.
 */
class HallRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	final JC_ShareHallActivity activity;

	HallRefreshListener(JC_ShareHallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.pageIndex = 1;
		activity.new LoadSharesTask().execute();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pages count from 1, and the index moves before the load starts; e.g. the first pull-up
		// goes from 1 to 2.
		activity.pageIndex++;
		activity.new LoadSharesTask().execute();
	}
}
