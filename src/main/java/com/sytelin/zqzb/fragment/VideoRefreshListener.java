/*
 * Connects pull-to-refresh gestures to the video fragment: pulling down marks it refreshing and
 * reloads page one, pulling up starts a LoadMoreTask, the same work loadMore does.
 */
package com.sytelin.zqzb.fragment;

import android.widget.ListView;

import com.sytelin.zqzb.pulltorefresh.library.PullToRefreshBase;

class VideoRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final VideoListFragment fragment;

    VideoRefreshListener(VideoListFragment videoListFragment) {
        this.fragment = videoListFragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        this.fragment.refreshing = true;
        this.fragment.new RefreshTask().execute(new Void[0]);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        this.fragment.new LoadMoreTask().execute(new Void[0]);
    }
}
