/*
 * Maps pull gestures on the match list to background tasks. A pull up loads the next page. A pull
 * down sets the fragment's refreshing flag, then starts a list refresh and a score refresh.
 */
package com.sytelin.zqzb.jingcai.detail;

import android.widget.ExpandableListView;

import com.sytelin.zqzb.pulltorefresh.library.PullToRefreshBase;

class RefreshListener
        implements PullToRefreshBase.OnRefreshListener2<ExpandableListView>
{

    RefreshListener(MatchListFragment matchlistfragment)
    {
    	this.parent = matchlistfragment;
    }

    public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> pulltorefreshbase)
    {
        parent.new LoadMoreTask().execute(new Void[0]);
    }

    public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> pulltorefreshbase)
    {
        parent.refreshing = true;
        parent.new RefreshTask().execute(new Void[0]);
        parent.new RefreshScoreTask().execute(new Void[0]);
    }

    final MatchListFragment parent;
}
