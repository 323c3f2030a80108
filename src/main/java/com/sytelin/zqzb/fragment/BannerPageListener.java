/*
 * Keeps the banner indicator dots in step with the pager: when a page is selected, its position is
 * reduced modulo the real banner count and only that dot gets the on drawable.
 */
package com.sytelin.zqzb.fragment;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.sytelin.zqzb.R;

class BannerPageListener implements ViewPager.OnPageChangeListener {
    final NewsListFragment fragment;

    BannerPageListener(NewsListFragment newsListFragment) {
        this.fragment = newsListFragment;
    }

    @Override
    public void onPageSelected(int position) {
        if (this.fragment.bannerList.size() > 0) {
            // The pager holds repeated copies of the banners, so with 3 banners page 15 maps to
            // dot 0 and page 17 to dot 2; the size check above avoids a division by zero.
            int selectedItem = position % this.fragment.bannerList.size();
            for (int i = 0; i < this.fragment.indicatorViews.size(); i++) {
                if (i == selectedItem) {
                    ((ImageView) this.fragment.indicatorViews.get(i)).setBackgroundResource(R.drawable.indicator_on);
                } else {
                    ((ImageView) this.fragment.indicatorViews.get(i)).setBackgroundResource(R.drawable.indicator_off);
                }
            }
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }
}
