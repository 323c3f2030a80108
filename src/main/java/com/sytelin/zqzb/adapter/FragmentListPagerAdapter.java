/*
 * Hands a ViewPager the fragments of a caller-supplied list by index, with the page count equal to
 * the list size; the list is held by reference, so later changes to it show through.
 */
package com.sytelin.zqzb.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentListPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments;
	
	public FragmentListPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public FragmentListPagerAdapter(FragmentManager fm,
			List<Fragment> fragmentList) {
		super(fm);
		fragments = fragmentList;
	}

	@Override
	public Fragment getItem(int pos) {
		return fragments.get(pos);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
	
}
