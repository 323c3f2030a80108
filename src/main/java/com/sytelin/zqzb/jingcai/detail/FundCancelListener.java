/*
 * On Cancel, closes the network warning dialog of the fund play list fragment without starting
 * playback.
 */
package com.sytelin.zqzb.jingcai.detail;

import android.view.View;

class FundCancelListener implements android.view.View.OnClickListener
{

    FundCancelListener(FundPlayListFragment fundlistfragment)
    {
        fragment = fundlistfragment;
    }

    public void onClick(View view)
    {
        fragment.dialog.dismiss();
    }
    final FundPlayListFragment fragment;
}
