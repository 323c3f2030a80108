/*
 * Answers a pull-to-refresh on the draw-cash scroll view by asking the activity to reload the
 * balance; DrawCashTask's result handling ends the refresh indicator.
 */
package com.sytelin.zqzb.activity;

import android.widget.ScrollView;

import com.sytelin.zqzb.pulltorefresh.library.PullToRefreshBase;

class DrawCashRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {

	final DrawCashActivity activity;
	
	DrawCashRefreshListener(DrawCashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		//刷新数据
		activity.loadBalance();
	}
}
