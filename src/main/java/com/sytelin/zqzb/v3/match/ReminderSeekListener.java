/*
 * Moves the popup's time label along the seek bar and turns the bar's progress into reminder
 * minutes, which ReminderClickListener later reads.
 */
package com.sytelin.zqzb.v3.match;

import android.widget.SeekBar;

class ReminderSeekListener implements SeekBar.OnSeekBarChangeListener {
	final MatchListAdapter.FollowPopupListener panel;

	ReminderSeekListener(MatchListAdapter.FollowPopupListener panel) {
		this.panel = panel;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// The label's left margin follows the thumb across the track width, less padding and 34
		// density units, plus a 12-unit start.
		panel.seekOffset = (seekBar.getWidth() - 2 * seekBar.getPaddingLeft() - 34 * panel.adapter.density) * progress
				/ seekBar.getMax() + 12 * panel.adapter.density;
		panel.seekParams.setMargins((int) panel.seekOffset, 0, 0, 0);

		// 进度映射为提前提醒的分钟数
		int time = 0;
		// Progress above 75 gives 60 minutes, 51 to 75 gives 30, 26 to 50 gives 15 and the rest
		// give 5; for example, progress 50 gives 15.
		if (progress > 75) {
			time = 60;
		} else if (progress > 50) {
			time = 30;
		} else if (progress > 25) {
			time = 15;
		} else {
			time = 5;
		}
		
		panel.seekTimeText.setText(""+time);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}

}
