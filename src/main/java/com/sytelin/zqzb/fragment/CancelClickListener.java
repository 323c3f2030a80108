package com.sytelin.zqzb.fragment;

import android.view.View;

/**
 * Closes the mobile-data confirmation dialog (FundFragment) or warning (VideoListFragment) without
 * opening anything or recording consent.
 */
class CancelClickListener implements View.OnClickListener {
    /**
     * Parent fragment.
     */
    final FundFragment fragment;
    final VideoListFragment videoFragment;

    /**
     * Constructor.
     * 
     * @param fragment parent fragment
     */
    CancelClickListener(FundFragment fragment) {
        this.fragment = fragment;
        this.videoFragment = null;
    }

    CancelClickListener(VideoListFragment videoListFragment) {
        this.fragment = null;
        this.videoFragment = videoListFragment;
    }

    @Override
    public void onClick(View view) {
        if (videoFragment != null) {
            videoFragment.dialog.dismiss();
            return;
        }
        fragment.confirmDialog.dismiss();
        return;
    }
};
