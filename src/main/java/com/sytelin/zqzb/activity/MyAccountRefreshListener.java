package com.sytelin.zqzb.activity;

import android.widget.ListView;

import com.sytelin.zqzb.pulltorefresh.library.PullToRefreshBase;

/**
 * Pulling from the top reloads the account list; pulling from the bottom loads the next page.
 */
class MyAccountRefreshListener implements PullToRefreshBase.g<ListView> {

    final MyAccountActivity activity;

    MyAccountRefreshListener(MyAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(PullToRefreshBase<ListView> refreshView) {
        activity.refresh();
    }

    @Override
    public void b(PullToRefreshBase<ListView> refreshView) {
        activity.loadNextPage();
    }

}
