package com.sytelin.zqzb.activity;

import android.widget.ListView;

import com.sytelin.zqzb.pulltorefresh.library.PullToRefreshBase;

/**
 * Pulling from the top reloads the list; pulling from the bottom loads the next page.
 */
class MyDaiGouRefreshListener implements PullToRefreshBase.g<ListView> {

    final MyDaiGouActivity activity;

    MyDaiGouRefreshListener(MyDaiGouActivity activity) {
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
