/*
 * Connects the project list's pull gestures to the activity: pulling down reloads from the start,
 * pulling up fetches the next page.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.widget.ListView;

import com.sytelin.zqzb.pulltorefresh.library.PullToRefreshBase;

class ProjectRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	final MyProjectActivity activity;
	
	ProjectRefreshListener(MyProjectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> view) {
		activity.refresh();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> view) {
		activity.loadNextPage();
	}

}
