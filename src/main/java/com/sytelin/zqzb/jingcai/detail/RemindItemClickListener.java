/*
 * Routes list taps to playback, first asking for confirmation when not on Wi-Fi unless mobile
 * playback was already allowed.
 */
package com.sytelin.zqzb.jingcai.detail;

import android.view.View;
import android.widget.AdapterView;

import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.util.NetworkUtils;

class RemindItemClickListener implements AdapterView.OnItemClickListener {

	final MatchDetailFragment2 fragment;

	RemindItemClickListener(MatchDetailFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// Position 0 is the header and size + 1 is the footer, so only 1..size map to entry index
		// position - 1. With 3 entries, position 3 selects index 2.
		if (position > 0 && position <= fragment.playInfos.size()) {
			// 检查网络，看看是否在移动网播放
			if (AppConfig.mobileNetworkAllowed || NetworkUtils
					.isWifiConnected(fragment.getActivity())) {
				fragment.selectMatch(position - 1);
			} else {
				fragment.showNetworkWarning(position - 1);
			}
		}
	}

}
