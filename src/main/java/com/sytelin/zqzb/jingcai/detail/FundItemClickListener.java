/*
 * A tapped video plays at once if mobile playback was already allowed or Wi-Fi is connected;
 * otherwise the fragment shows the data-usage warning for that index.
 */
package com.sytelin.zqzb.jingcai.detail;

import android.view.View;
import android.widget.AdapterView;

import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.util.NetworkUtils;

class FundItemClickListener implements android.widget.AdapterView.OnItemClickListener
{

    FundItemClickListener(FundPlayListFragment fundlistfragment)
    {
        fragment = fundlistfragment;
    }

    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        // The flag is checked first, so after the user has agreed once, the network state no
        // longer matters.
        if(AppConfig.allowMobilePlay || NetworkUtils.isWifiConnected(fragment.context))
        {
            fragment.startPlaying(i);
        }else
        {
            fragment.showNetworkWarning(i);
        }
    }
    final FundPlayListFragment fragment;
}
