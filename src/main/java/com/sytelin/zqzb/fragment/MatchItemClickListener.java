/*
 * Maps a tap on the match detail list to a play source, playing it at once on Wi-Fi or once mobile
 * data has been allowed, and otherwise asking first through the warning dialog.
 */
package com.sytelin.zqzb.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.util.NetworkUtils;

class MatchItemClickListener implements AdapterView.OnItemClickListener {
    final MatchDetailFragment fragment;

    MatchItemClickListener(MatchDetailFragment matchDetailFragment) {
        this.fragment = matchDetailFragment;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Position 0 is the header and positions past playInfos belong to the footer, so only
        // 1..size are handled, each shifted down by one: position 3 selects playInfos[2].
        if (position > 0 && position <= fragment.playInfos.size()) {
            if(AppConfig.mobileDataAllowed || NetworkUtils.isWifiConnected(fragment.getActivity())  ){
                fragment.selectItem(position - 1);
            }else {
                fragment.showMobileDataWarning(position - 1);
            }

        }
    }
}
