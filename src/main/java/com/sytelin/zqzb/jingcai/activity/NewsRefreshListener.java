/*
 * Pull-down listener for MyNewsActivity that clears the list and requests page 1 of 20 with the
 * current token. Unlike NewsLoadTask, it leaves the unread icons unchanged.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.widget.ListView;

import com.sytelin.zqzb.jingcai.helper.UserSession;
import com.sytelin.zqzb.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-down reloads the message list from its first page.
 */
class NewsRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	final MyNewsActivity activity;

	NewsRefreshListener(MyNewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// The list is cleared before the request, so it stays empty until page 1 arrives.
		activity.newsList.clear();
		activity.new LoadNewsTask(UserSession.getToken(activity), activity, 1, 20).execute();
	}
}
