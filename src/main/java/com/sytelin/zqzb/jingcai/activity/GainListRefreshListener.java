/*
 * On pull-down, asks the outer activity to reload ranking data, passing the list view stored at
 * construction; pull-up does nothing.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.widget.ListView;

import com.sytelin.zqzb.pulltorefresh.library.PullToRefreshBase;
import com.sytelin.zqzb.pulltorefresh.library.PullToRefreshListView;

class GainListRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * This stored view, not the callback's argument, is what goes to loadData.
	 */
	private final PullToRefreshListView refreshView;
	final JC_GainListActivity.GainPagerAdapter parent;
	GainListRefreshListener(JC_GainListActivity.GainPagerAdapter parent, PullToRefreshListView refresh){
		this.parent = parent;
		refreshView = refresh;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		//加载数据
		parent.outer.loadData(this.refreshView);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	}
}
