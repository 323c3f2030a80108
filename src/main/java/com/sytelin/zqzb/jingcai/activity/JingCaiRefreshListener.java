package com.sytelin.zqzb.jingcai.activity;

import com.sytelin.zqzb.pulltorefresh.library.PullToRefreshBase;

class JingCaiRefreshListener implements PullToRefreshBase.f {
	
	final JC_JingCaiActivity activity;
	
	JingCaiRefreshListener(JC_JingCaiActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void a(PullToRefreshBase refreshView) {
		// Reloads the match list from the pull-to-refresh callback.
		activity.new LoadMatchesTask().execute();
	}
}
