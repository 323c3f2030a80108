/*
 * Watches the news list's scrolling and asks NewsListFragment for the next page when the end of
 * the list comes into view, using the fragment's loadingMore and refreshing flags as a guard.
 */
package com.sytelin.zqzb.fragment;

import android.widget.AbsListView;

/**
 * Loads the next page once the last row of the news list shows, unless a load is running or
 * paging was stopped.
 */
class NewsScrollListener implements AbsListView.OnScrollListener {
    final NewsListFragment fragment;

    NewsScrollListener(NewsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // onScroll fires on every scroll step, so the flags allow one request at a time; e.g.
        // first 10 + visible 5 = total 15 calls loadMore, and an empty list with a total of 0
        // never does.
        if (!fragment.loadingMore && !fragment.refreshing && totalItemCount > 0
                && firstVisibleItem + visibleItemCount == totalItemCount) {
            fragment.loadMore();
        }
    }
}
