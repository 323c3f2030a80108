/*
 * Moves the news pager to the page index stored as an Integer in the clicked tab's tag.
 */
package com.sytelin.zqzb.activity;

import android.view.View;

class MediaTabClickListener implements View.OnClickListener {

    final MediaFormActivity activity;

    MediaTabClickListener(MediaFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int i = (Integer) v.getTag();
        activity.newsPager.setCurrentItem(i);
    }

}
