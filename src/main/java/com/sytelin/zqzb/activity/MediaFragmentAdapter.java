/*
 * Backs the news pager with the activity's newsFragments list: the page count is the list size,
 * and each position returns the fragment already stored there rather than creating a new one.
 */
package com.sytelin.zqzb.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class MediaFragmentAdapter extends FragmentPagerAdapter {

    final MediaFormActivity activity;

    MediaFragmentAdapter(MediaFormActivity activity,
            FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.newsFragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return activity.newsFragments.get(position);
    }

}
