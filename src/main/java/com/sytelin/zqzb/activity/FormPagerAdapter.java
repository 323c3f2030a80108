/*
 * Serves the activity's fragments list to the view pager, so the page count and each page come
 * straight from that list, which FormPageChangeListener indexes too.
 */
package com.sytelin.zqzb.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class FormPagerAdapter extends FragmentPagerAdapter {

	final BSZBFormActivity activity;
	
	FormPagerAdapter(BSZBFormActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return activity.fragments.get(position);
	}
}
