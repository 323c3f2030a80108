/*
 * Only onPageSelected acts. It restyles every tab, giving the selected one a red background at
 * 16sp and the others no background at 14sp. It then stores the page index and its category code,
 * rebuilds the filters and scrolls the tab strip.
 */
package com.sytelin.zqzb.v3.activity;

import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.widget.TextView;

import com.sytelin.zqzb.R;

/**
 * Marks the chosen category's tab, makes it the current page (whose leagues the filter drawer
 * lists) and centres its tab in the strip.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
	final SaiShiFormFragmentActivity activity;

	PageChangeListener(SaiShiFormFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		int left = 0;
		for (int i = 0; i < activity.tabViews.size(); i++) {
			TextView tv = (TextView) activity.tabViews.get(i).findViewById(R.id.tv);
			if (i == position) {
				tv.setBackgroundResource(R.drawable.tag_bg_red);
				tv.setTextColor(activity.getResources().getColor(R.color.v3_red_tab));
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
			} else {
				tv.setBackgroundResource(0);
				tv.setTextColor(activity.getResources().getColor(R.color.v3_text_66));
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
			}
		}
		// currentTypeId is taken from categories at the same index, so categories and tabViews
		// must line up with the pages.
		activity.currentPage = position;
		activity.currentTypeId = activity.categories.get(position).getCode();
		activity.refreshFilters();
		for (int i = 0; i < position; i++) {
			left += activity.tabViews.get(i).getWidth();
		}
		// The scroll target is the tab's centre minus half the screen width. With 200px tabs,
		// position 5 and a 720px screen: 1000 + 100 - 360 = 740, which puts the tab's centre at
		// 1100, the middle of the screen.
		left += activity.tabViews.get(position).getWidth() / 2 - activity.displayMetrics.widthPixels / 2;
		activity.tabScroll.scrollTo(left, 0);
	}
}
