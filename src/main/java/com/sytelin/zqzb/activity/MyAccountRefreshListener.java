/*
 * Wires the account screen's pull-to-refresh list to the activity: pulling down calls refresh, and
 * pulling up calls loadNextPage; paging state stays in the activity.
 */
package com.sytelin.zqzb.activity;

import android.widget.ListView;

import com.sytelin.zqzb.pulltorefresh.library.PullToRefreshBase;

class MyAccountRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final MyAccountActivity activity;

    MyAccountRefreshListener(MyAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.refresh();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadNextPage();
    }

}
