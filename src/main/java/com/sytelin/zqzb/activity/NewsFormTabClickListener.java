/*
 * Switches the news pager to the page index held as an Integer tag on the clicked tab; a tab with
 * no tag would fail on unboxing.
 */
package com.sytelin.zqzb.activity;

import android.view.View;

class NewsFormTabClickListener implements View.OnClickListener {

	final NewsFormActivity activity;

	NewsFormTabClickListener(NewsFormActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		activity.viewPager.setCurrentItem(position);
	}

}
