/*
 * Responds to a pull-to-refresh on the user center's scroll view by reloading the football orders
 * through the activity.
 */
package com.sytelin.zqzb.activity;

import android.widget.ScrollView;

import com.sytelin.zqzb.pulltorefresh.library.PullToRefreshBase;

class UserCenterRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {

	final UserCenterActivity activity;

	UserCenterRefreshListener(UserCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		activity.loadFootballOrders();
	}

}
