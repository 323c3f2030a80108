/*
 * Handles a tap on a live list entry. Entries whose text starts with one of two fixed prefixes are
 * ignored. Other entries play at once if mobile play is allowed or Wi-Fi is connected; otherwise
 * the warning is shown.
 */
package com.sytelin.zqzb.jingcai.detail;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.jingcai.helper.UserSession;
import com.sytelin.zqzb.util.NetworkUtils;

class PlayItemClickListener implements android.widget.AdapterView.OnItemClickListener
{

    PlayItemClickListener(PlayListFragment playlistfragment)
    {
       fragment = playlistfragment;
    }

    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        // Reads the row's tv view, so every row layout the adapter produces must contain that id.
        TextView textview = (TextView)view.findViewById(R.id.tv);
        if(UserSession.debug)
		{
        	// The row text is logged only when the session debug flag is on.
        	Log.e(getClass().getName(), textview.getText().toString());
		}
        // These rows return early, so they never reach playback or the warning.
        if(textview.getText().toString().startsWith("加入qq群") || textview.getText().toString().startsWith("反馈建议"))
            return;
        if(AppConfig.allowMobilePlay || NetworkUtils.isWifiConnected(fragment.context))
        {
            fragment.startPlaying(i);
        }else
        {
            fragment.showNetworkWarning(i);
        }
    }
    final PlayListFragment fragment;
}
