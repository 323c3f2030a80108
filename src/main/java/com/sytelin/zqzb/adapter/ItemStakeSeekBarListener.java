/*
 * Keeps the follow popup's minutes label above the seek thumb and snaps progress to a lead time:
 * above 75 gives 60, above 50 gives 30, above 25 gives 15, else 5, so progress 50 yields 15.
 */
package com.sytelin.zqzb.adapter;

import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import com.sytelin.zqzb.adapter.MatchListAdapter2.GuanzhuPopupHandler;

class ItemStakeSeekBarListener implements OnSeekBarChangeListener {
	final GuanzhuPopupHandler owner;

	ItemStakeSeekBarListener(GuanzhuPopupHandler server) {
		this.owner = server;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Example: width 500, left padding 10, density 2, max 100 and progress 50 give (500 - 20 -
		// 68) * 50 / 100 + 24 = 230 as the label's left margin.
		owner.seekX = (seekBar.getWidth() - seekBar.getPaddingLeft() * 2 - 34 * owner.adapter.density) * progress
				/ seekBar.getMax() + 12 * owner.adapter.density;
		owner.seekTimeParams.setMargins(((int) owner.seekX), 0, 0, 0);
		int minutes = 5;
		if (progress > 75)
			minutes = 60;
		else if (progress > 50)
			minutes = 30;
		else if (progress > 25)
			minutes = 15;
		owner.seekTimeView.setText("" + minutes);
	}

}
