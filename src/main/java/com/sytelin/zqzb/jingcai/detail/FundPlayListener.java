/*
 * On the fund warning dialog's Play button, starts playback at the stored row. It then sets the
 * global mobile-play flag, so later taps play directly, and dismisses the dialog.
 */
package com.sytelin.zqzb.jingcai.detail;

import android.view.View;

import com.sytelin.zqzb.app.AppConfig;

class FundPlayListener implements android.view.View.OnClickListener
{

    FundPlayListener(FundPlayListFragment fundlistfragment, int i)
    {
    	fragment = fundlistfragment;
        this.position = i;
    }

    public void onClick(View view)
    {
        fragment.startPlaying(position);
        AppConfig.allowMobilePlay = true;
        fragment.dialog.dismiss();
    }
    
    private final int position;
    final FundPlayListFragment fragment;
}
