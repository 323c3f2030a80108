/*
 * Supplies the news pager with fragments taken straight from the activity's fragments list, so the
 * page count and page order follow that list.
 */
package com.sytelin.zqzb.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class NewsFormPagerAdapter extends FragmentPagerAdapter {

	final NewsFormActivity activity;

	NewsFormPagerAdapter(NewsFormActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		// The pager asks only for positions from 0 to getCount() - 1.
		return activity.fragments.get(position);
	}

}
