package com.sytelin.zqzb.jingcai.activity;

import android.widget.ListView;

import com.sytelin.zqzb.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-down reloads the share hall from the first page; pull-up loads the next page.
 */
class HallRefreshListener implements PullToRefreshBase.g<ListView> {

	final JC_ShareHallActivity activity;

	HallRefreshListener(JC_ShareHallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(PullToRefreshBase<ListView> refreshView) {
		activity.pageIndex = 1;
		activity.new LoadSharesTask().execute();
	}

	@Override
	public void b(PullToRefreshBase<ListView> refreshView) {
		activity.pageIndex++;
		activity.new LoadSharesTask().execute();
	}
}
