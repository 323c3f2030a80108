/*
 * Plays a tapped video at once when on Wi-Fi, and otherwise has the fragment show its mobile-data
 * confirmation dialog first.
 */
package com.sytelin.zqzb.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.sytelin.zqzb.util.NetworkUtils;

class VideoItemClickListener implements AdapterView.OnItemClickListener {
    final VideoListFragment fragment;

    VideoItemClickListener(VideoListFragment videoListFragment) {
        this.fragment = videoListFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // the list has a pull-to-refresh header row
        int i = position - 1;
        // Position 1 is video index 0; the header row gives -1 and is ignored.
        if (i >= 0) {
            if (NetworkUtils.isWifiConnected(this.fragment.context)) {
                this.fragment.playVideo(i);
            } else {
                this.fragment.showMobileDialog(i);
            }
        }
    }
}
