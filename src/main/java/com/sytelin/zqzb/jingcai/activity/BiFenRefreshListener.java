package com.sytelin.zqzb.jingcai.activity;

import android.widget.ExpandableListView;

import com.sytelin.zqzb.pulltorefresh.library.PullToRefreshBase;

class BiFenRefreshListener implements PullToRefreshBase.g<ExpandableListView> {
	
	final JC_BiFenActivity activity;
	BiFenRefreshListener(JC_BiFenActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void a(PullToRefreshBase<ExpandableListView> refreshView) {
		// Pull-down refetches the day's matches for the current dayOffset and also runs a
		// RefreshTask.
		activity.refreshing = true;
		activity.new DayMatchTask(activity, activity.dayOffset).execute();
		activity.new RefreshTask().execute();
	}

	@Override
	public void b(PullToRefreshBase<ExpandableListView> refreshView) {
		// Pull-up runs LoadMoreTask, separate from the scroll-driven loadNextPage.
		activity.new LoadMoreTask().execute();
	}
}
