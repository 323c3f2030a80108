/*
 * On the warning dialog's Play button, starts playback at the stored position. It then sets the
 * global mobile-play flag, so later taps skip the warning, and closes the dialog.
 */
package com.sytelin.zqzb.jingcai.detail;

import android.view.View;

import com.sytelin.zqzb.app.AppConfig;

class DialogPlayListener implements android.view.View.OnClickListener
{

    DialogPlayListener(PlayListFragment playlistfragment, int i)
    {
    	fragment = playlistfragment;
        this.position = i;
    }

    public void onClick(View view)
    {
        fragment.startPlaying(position);
        AppConfig.allowMobilePlay = true;
        fragment.dialog.dismiss();
    }

    private final int position;
    final PlayListFragment fragment;
}
