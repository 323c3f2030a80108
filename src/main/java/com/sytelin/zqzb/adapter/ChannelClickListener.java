/*
 * Handles the play button: on click it reads the record at its bound position from the owning
 * adapter and passes it to selectChannel, so the adapter's context must be a DSZBActivity.
 */
package com.sytelin.zqzb.adapter;

import android.view.View;

import com.sytelin.zqzb.activity.DSZBActivity;

class ChannelClickListener implements View.OnClickListener {

	private final int position;

	final ChannelAdapter owner;

	ChannelClickListener(ChannelAdapter channelAdapter, int position) {
		this.owner = channelAdapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {

		((DSZBActivity) owner.context)
				.selectChannel(owner.items.get(position));

	}

}
