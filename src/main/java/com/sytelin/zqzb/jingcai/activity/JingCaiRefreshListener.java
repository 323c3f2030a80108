/*
 * Starts a new LoadMatchesTask on the activity each time the pull-to-refresh view reports a
 * refresh.
 */
package com.sytelin.zqzb.jingcai.activity;

import com.sytelin.zqzb.pulltorefresh.library.PullToRefreshBase;

class JingCaiRefreshListener implements PullToRefreshBase.OnRefreshListener {
	
	final JC_JingCaiActivity activity;
	
	JingCaiRefreshListener(JC_JingCaiActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		// Reloads the match list from the pull-to-refresh callback.
		activity.new LoadMatchesTask().execute();
	}
}
