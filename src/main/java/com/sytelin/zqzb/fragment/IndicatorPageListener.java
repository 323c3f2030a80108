/*
 * Keeps the banner indicator dots in step with a ViewPager: on each page selection the dot for the
 * selected banner is switched on and all the others off.
 */
package com.sytelin.zqzb.fragment;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.sytelin.zqzb.R;

class IndicatorPageListener implements ViewPager.OnPageChangeListener {
    final ChannelFragment fragment;

    IndicatorPageListener(ChannelFragment channelFragment) {
        this.fragment = channelFragment;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    public void onPageSelected(int pos) {
        if (fragment.banners.size() > 0) {
            // The pager position can exceed the banner count, so it is wrapped: with 3 banners,
            // page 7 maps to dot 1. The size check above prevents division by zero.
            int realPos = pos % fragment.banners.size();

            for (int i = 0; i < fragment.indicatorViews.size(); i++) {
                if (i == realPos) {
                    ((ImageView) fragment.indicatorViews.get(realPos)).setBackgroundResource(R.drawable.indicator_on);
                } else {
                    ((ImageView) fragment.indicatorViews.get(i)).setBackgroundResource(R.drawable.indicator_off);
                }
            }
        }
    }
}
