package com.sytelin.zqzb.fragment;

import android.view.View;

/**
 * Closes the mobile-data warning without playing.
 */
class CancelClickListener implements View.OnClickListener {
    final VideoListFragment fragment;

    CancelClickListener(VideoListFragment videoListFragment) {
        this.fragment = videoListFragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.dialog.dismiss();
    }
}
