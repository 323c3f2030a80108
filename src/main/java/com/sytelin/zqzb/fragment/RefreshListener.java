/*
 * Connects pull-to-refresh gestures on the channel list to the fragment's background tasks.
 */
package com.sytelin.zqzb.fragment;

import android.widget.ExpandableListView;

import com.sytelin.zqzb.pulltorefresh.library.PullToRefreshBase;

class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ExpandableListView> {
    final ChannelFragment fragment;

    RefreshListener(ChannelFragment channelFragment) {
        this.fragment = channelFragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
        // Pulling down sets refreshing before reloading both the list and the scores in parallel
        // tasks.
        fragment.refreshing = true;
        fragment.new ListTask().execute();
        fragment.new ScoreTask().execute();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
        // Pulling up starts MoreTask without touching the refreshing flag.
        fragment.new MoreTask().execute();
    }
}
