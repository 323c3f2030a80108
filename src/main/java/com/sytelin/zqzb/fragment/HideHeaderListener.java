/*
 * Hides the channel fragment's sticky group header whenever a pull-to-refresh scroll reports an
 * offset of zero or less; positive offsets leave its visibility unchanged.
 */
package com.sytelin.zqzb.fragment;

import android.view.View;

import com.sytelin.zqzb.pulltorefresh.library.PullToRefreshBase;

class HideHeaderListener implements PullToRefreshBase.OnPullScrollListener {
    final ChannelFragment channelFragment;

    HideHeaderListener(ChannelFragment channelFragment) {
        this.channelFragment = channelFragment;
    }

    @Override
    public void onPullScroll(int scrollY) {
        if (scrollY <= 0) {
            channelFragment.stickyHeader.setVisibility(View.GONE);
        }
    }
}
