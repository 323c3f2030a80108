/*
 * Connects the pull-to-refresh gestures to the news fragment: pulling down marks it refreshing and
 * starts a RefreshTask, pulling up asks it to load the next page.
 */
package com.sytelin.zqzb.fragment;

import android.widget.ListView;

import com.sytelin.zqzb.pulltorefresh.library.PullToRefreshBase;

class NewsRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final NewsListFragment fragment;

    NewsRefreshListener(NewsListFragment newsListFragment) {
        this.fragment = newsListFragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Set first so refresh() ignores calls until showFirstResult clears it.
        this.fragment.refreshing = true;
        this.fragment.new RefreshTask().execute(new Void[0]);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        this.fragment.loadMore();
    }
}
