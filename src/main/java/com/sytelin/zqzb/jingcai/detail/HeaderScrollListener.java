/*
 * Hides the match list's floating group header whenever the pull-to-refresh scroll value it
 * receives is zero or negative.
 */
package com.sytelin.zqzb.jingcai.detail;

import android.view.View;

import com.sytelin.zqzb.pulltorefresh.library.PullToRefreshBase;

class HeaderScrollListener
        implements PullToRefreshBase.OnPullScrollListener
{

    HeaderScrollListener(MatchListFragment matchlistfragment)
    {
    	this.parent = matchlistfragment;
    }

    public void onPullScroll(int i)
    {
        if(i <= 0)
            parent.headerView.setVisibility(View.GONE);
    }

    final MatchListFragment parent;
}
