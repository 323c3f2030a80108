/*
 * Pull-to-refresh wiring for this list screen: a pull-down reloads through the activity's refresh,
 * and a pull-up asks it for the next page via loadNextPage.
 */
package com.sytelin.zqzb.activity;

import android.widget.ListView;

import com.sytelin.zqzb.pulltorefresh.library.PullToRefreshBase;

class MyDaiGouRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final MyDaiGouActivity activity;

    MyDaiGouRefreshListener(MyDaiGouActivity activity) {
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
