/*
 * Backs the video pager with the activity's videoFragments list: the list size sets the page
 * count, and each position returns the stored fragment instance.
 */
package com.sytelin.zqzb.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class MediaSecondFragmentAdapter extends FragmentPagerAdapter {

    final MediaFormActivity activity;

    MediaSecondFragmentAdapter(MediaFormActivity activity,
            FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.videoFragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return activity.videoFragments.get(position);
    }

}
