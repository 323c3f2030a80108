/*
 * Keeps the banner indicator dots in step with the selected page: the matching dot is drawn on and
 * every other dot off.
 */
package com.sytelin.zqzb.jingcai.detail;

import android.widget.ImageView;

import com.sytelin.zqzb.R;

class PageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener
{

    PageChangeListener(MatchListFragment matchlistfragment)
    {
    	this.parent = matchlistfragment;
    }

    public void onPageScrollStateChanged(int i)
    {
    }

    public void onPageScrolled(int i, float f, int j)
    {
    }

    public void onPageSelected(int i)
    {
        if(parent.bannerImages.size() > 0)
        {
            // The modulo maps any page index onto an image, e.g. page 7 with 3 images lights dot
            // 1; with no images, nothing is changed.
            int j = i % parent.bannerImages.size();
            for(int k = 0; k < parent.indicatorViews.size(); k++)
                if(k == j)
                    ((ImageView)parent.indicatorViews.get(k)).setBackgroundResource(R.drawable.indicator_on);
                else
                    ((ImageView)parent.indicatorViews.get(k)).setBackgroundResource(R.drawable.indicator_off);

        } else
        {
            return;
        }
    }

    final MatchListFragment parent;
}
