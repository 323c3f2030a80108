/*
 * Switches the player to the tapped channel's play list and marks that channel alone as selected
 * in the list.
 */
package com.sytelin.zqzb.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.sytelin.zqzb.util.NetworkUtils;

class DszbChannelClickListener implements AdapterView.OnItemClickListener {

	final DSZBActivity activity;
	
	DszbChannelClickListener(DSZBActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.currentChannel = activity.channels.get(position);
		// A channel with no players keeps the old play list and selection and only shows a toast,
		// though currentChannel is still updated.
		if(activity.currentChannel.getPlayers().size() > 0){
			activity.player.setPlayList(activity.currentChannel.getPlayers());

			// 连接网络提示
			if (NetworkUtils.isWifiConnected(activity)) {
				activity.seekPlayer(0);
			} else {
				activity.showMobileDialog();
			}
			
			// 单选效果
			for (int i = 0; i < activity.channels.size(); i++) {
				activity.channels.get(i).setFinished(false);
			}
			activity.channels.get(position).setFinished(true);
			activity.channelAdapter.notifyDataSetChanged();
		}else{
			Toast.makeText(activity, "该频道暂时不支持播放,请选择其它频道或稍后再试", 500).show();
		}
	}
}
