package com.sytelin.zqzb.jingcai.activity;

import android.widget.ExpandableListView;

import com.sytelin.zqzb.pulltorefresh.library.PullToRefreshBase;

class BiFenRefreshListener implements PullToRefreshBase.OnRefreshListener2<ExpandableListView> {
	
	final JC_BiFenActivity activity;
	BiFenRefreshListener(JC_BiFenActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
		// Pull-down refetches the day's matches for the current dayOffset and also refreshes the
		// scores.
		activity.refreshing = true;
		activity.new ScheduleLoadTask(activity, activity.dayOffset).execute();
		activity.new ScoreUpdateTask().execute();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
		// Pull-up loads the next page, like the scroll-driven loadMore.
		activity.new MatchLoadTask().execute();
	}
}
