package com.sytelin.zqzb.fragment;

import android.view.View;

import com.sytelin.zqzb.app.AppConfig;

/**
 * Plays the chosen item and allows mobile data for every later tap (MatchDetailFragment), or plays
 * the video chosen when the dialog was built (VideoListFragment); then closes the dialog.
 */
class PlayClickListener implements View.OnClickListener {
    final MatchDetailFragment fragment;
    final VideoListFragment videoFragment;
    private final int position;

    PlayClickListener(MatchDetailFragment matchDetailFragment, int position) {
        this.fragment = matchDetailFragment;
        this.videoFragment = null;
        this.position = position;
    }

    PlayClickListener(VideoListFragment videoListFragment, int i) {
        this.fragment = null;
        this.videoFragment = videoListFragment;
        this.position = i;
    }

    public void onClick(View view) {
        if (videoFragment != null) {
            videoFragment.playVideo(position);
            videoFragment.dialog.dismiss();
            return;
        }
        fragment.selectItem(position);
        // Once set, the warning is no longer shown to any list.
        AppConfig.mobileDataAllowed=true;
        fragment.dialog.dismiss();
    }
}
