/*
 * Whenever the news pager changes page, highlights the matching tab and scrolls the tab strip so
 * that tab sits near the middle of the screen.
 */
package com.sytelin.zqzb.activity;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.sytelin.zqzb.R;

class MediaPageChangeListener implements ViewPager.OnPageChangeListener {

    final MediaFormActivity activity;

    MediaPageChangeListener(MediaFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        TextView tv;
        // Each tab view must contain a TextView with id tv; only the one at the selected index
        // gets the blue text and the "on" background.
        for (int i = 0; i < activity.newsTabViews.size(); i++) {
            tv = (TextView) activity.newsTabViews.get(i)
                    .findViewById(R.id.tv);
            if (i == position) {
                tv.setTextColor(activity.getResources().getColor(R.color.text_color_tab_blue));
                tv.setBackgroundResource(R.drawable.tag_bg_on);
            } else {
                tv.setBackgroundResource(R.drawable.tag_bg_off);
                tv.setTextColor(activity.getResources().getColor(R.color.text_color_black));
            }
        }
        int left = 0;
        for (int i = 0; i < position; i++) {
            left += activity.newsTabViews.get(i).getWidth();
        }
        // The summed widths of the tabs to the left plus half the selected tab's width give its
        // centre, and subtracting half the screen width centres it; e.g. tabs 100 wide, position
        // 2, screen 300 gives 200+50-150=100.
        int scrollLeft = left + activity.newsTabViews.get(position).getWidth()
                / 2 - activity.displayMetrics.widthPixels / 2;
        activity.newsTypeScroll.scrollTo(scrollLeft, 0);
    }

}
