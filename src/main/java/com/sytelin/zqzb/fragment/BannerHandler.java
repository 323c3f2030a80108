/*
 * Drives the banner carousel's auto-scroll: message 0 moves the fragment's pager one page forward
 * with animation and queues itself again 3000 ms later, and message 1 starts that cycle after 3000
 * ms.
 */
package com.sytelin.zqzb.fragment;

import android.os.Handler;
import android.os.Message;

class BannerHandler extends Handler {
    final NewsListFragment fragment;

    BannerHandler(NewsListFragment newsListFragment) {
        this.fragment = newsListFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                // Once onDestroyView has nulled the pager, the loop ends here because no further
                // message is queued.
                if (this.fragment.viewPager != null) {
                    this.fragment.viewPager.setCurrentItem(this.fragment.viewPager.getCurrentItem() + 1, true);
                    sendEmptyMessageDelayed(0, 3000);
                    return;
                }
                return;
            case 1:
                sendEmptyMessageDelayed(0, 3000);
                return;
            default:
                return;
        }
    }
}
