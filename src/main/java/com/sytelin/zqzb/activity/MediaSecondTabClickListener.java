/*
 * Moves the video pager to the page whose index is stored in the clicked tab's tag, so each tab
 * must carry its index as an Integer.
 */
package com.sytelin.zqzb.activity;

import android.view.View;

class MediaSecondTabClickListener implements View.OnClickListener {

    final MediaFormActivity activity;

    MediaSecondTabClickListener(MediaFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int i = (Integer) v.getTag();
        activity.videoPager.setCurrentItem(i);
    }

}
