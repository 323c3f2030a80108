package com.sytelin.zqzb.fragment;

import android.view.View;

/**
 * Plays the item chosen when the dialog was built, then closes the dialog.
 */
class PlayClickListener implements View.OnClickListener {
    final VideoListFragment fragment;
    private final int position;

    PlayClickListener(VideoListFragment videoListFragment, int i) {
        this.fragment = videoListFragment;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        this.fragment.playVideo(this.position);
        this.fragment.dialog.dismiss();
    }
}
