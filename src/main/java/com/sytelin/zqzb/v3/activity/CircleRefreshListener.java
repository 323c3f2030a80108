/*
 * Maps the two pull gestures of a pull-to-refresh ListView onto CircleContentActivity: pulling
 * down reloads and pulling up loads the next page.
 */
package com.sytelin.zqzb.v3.activity;

import android.widget.ListView;

import com.sytelin.zqzb.pulltorefresh.library.PullToRefreshBase;

class CircleRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	final CircleContentActivity activity;
	CircleRefreshListener(CircleContentActivity activity){
		this.activity=activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.reload();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadNextPage();
		
	}
}
