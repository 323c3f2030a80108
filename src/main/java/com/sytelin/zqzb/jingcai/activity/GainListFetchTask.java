/*
 * Reloads ranking data into an activity that already has its lists. When the load ends it stops
 * the pull-to-refresh animation first. Then, on a "_0000" status, it refills the four ranking
 * lists in place and redraws the four page adapters.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.content.Context;

import com.sytelin.zqzb.jingcai.adapter.GainAdapter;
import com.sytelin.zqzb.jingcai.helper.LoadInfoTask;
import com.sytelin.zqzb.model.GainListInfo;
import com.sytelin.zqzb.pulltorefresh.library.PullToRefreshListView;

/**
 * 排行榜详情数据加载异步任务
 */
class GainListFetchTask extends LoadInfoTask {

	private final PullToRefreshListView refreshView;
	final JC_GainListActivity activity;

	GainListFetchTask(JC_GainListActivity activity, Context context, String username, int page, PullToRefreshListView refreshView) {
		super(context, username, page);
		this.activity = activity;
		this.refreshView = refreshView;
	}

	@Override
	protected void onLoaded(GainListInfo info) {
		super.onLoaded(info);
		// refreshView may be null; then there is no animation to end.
		if (refreshView != null) {
			refreshView.onRefreshComplete();
		}
		// A null result or any other status keeps the current lists unchanged.
		if (info != null && info.getStatus().equals("_0000")) {
			activity.matchData = info;
			// Clearing and refilling keeps the activity's list objects as the same instances
			// rather than swapping them.
			activity.todayMatches.clear();
			activity.weekMatches.clear();
			activity.monthMatches.clear();
			activity.bothMatches.clear();
			activity.todayMatches.addAll(info.getSingleMatches());
			activity.weekMatches.addAll(info.getBonusMatches());
			activity.monthMatches.addAll(info.getMixedMatches());
			activity.bothMatches.addAll(info.getPassMatches());
			// pageAdapters must hold at least four entries, each a GainAdapter.
			for (int i = 0; i < 4; i++) {
				((GainAdapter) activity.pageAdapters.get(i)).notifyDataSetChanged();
			}
		}
	}
}
