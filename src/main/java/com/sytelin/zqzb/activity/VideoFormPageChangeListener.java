/*
 * Restyles the video tabs when the pager settles on a page, then computes the offset that would
 * center the selected tab. The selected tab's text view gets blue text and the on background, and
 * every other tab gets black text and the off background.
 */
package com.sytelin.zqzb.activity;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.sytelin.zqzb.R;

class VideoFormPageChangeListener implements ViewPager.OnPageChangeListener {

	final VideoFormActivity activity;

	VideoFormPageChangeListener(VideoFormActivity activity) {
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

		// tabViews is indexed by page position, so each page needs a tab view that contains an
		// R.id.tv TextView.
		for (int i = 0; i < activity.tabViews.size(); i++) {

			TextView tv = (TextView) activity.tabViews.get(i).findViewById(
					R.id.tv);
			if (i == position) {
				tv.setTextColor(activity.getResources().getColor(
						R.color.text_color_tab_blue));
				tv.setBackgroundResource(R.drawable.tag_bg_on);
			} else {
				tv.setBackgroundResource(R.drawable.tag_bg_off);
				tv.setTextColor(activity.getResources().getColor(
						R.color.text_color_black));
			}
		}

		// horizontal offset that would center the selected tab
		int w = 0;
		for (int i = 0; i < position; i++) {
			w += activity.tabViews.get(i).getWidth();
		}
		// Example: tab widths 90, 90 and 150, selected position 1, screen width 480: w = 90, so
		// dis = 90 + 45 - 240 = -105.
		int dis = w + (activity.tabViews.get(position).getWidth() / 2)
				- (activity.metrics.widthPixels / 2);
	}

}
