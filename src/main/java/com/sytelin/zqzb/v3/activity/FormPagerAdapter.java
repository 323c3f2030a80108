/*
 * Gives pages from the activity's fragments list by index, and reads the count from that list on
 * every call, so the list alone decides the pages.
 */
package com.sytelin.zqzb.v3.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * One page per category, straight from the activity's fragment list.
 */
class FormPagerAdapter extends FragmentPagerAdapter {
	final SaiShiFormFragmentActivity activity;

	FormPagerAdapter(SaiShiFormFragmentActivity activity, FragmentManager fm) {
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
