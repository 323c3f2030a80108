/*
 * Moves the dialog's minutes label to follow the seek thumb and snaps the progress to a minute
 * value shown in that label.
 */
package com.sytelin.zqzb.adapter;

import android.widget.SeekBar;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {


	final PlayListAdapter.ReminderClickListener holder;

	SeekBarListener(PlayListAdapter.ReminderClickListener reminderClickListener) {
		holder= reminderClickListener;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Uses the bar's measured width, whereas the dialog's first placement assumes 280 dp.
		holder.seekOffset = (seekBar.getWidth()
				- seekBar.getPaddingLeft() * 2 - 34 * holder.getAdapter().density) * progress / seekBar.getMax()
				+ 12 * holder.getAdapter().density;
		holder.params.setMargins((int) holder.seekOffset, 0, 0, 0);

		// Progress above 75 gives 60, above 50 gives 30 and above 25 gives 15, otherwise 5; for
		// example, 40 reads as 15.
		int time = 5;
		if (progress > 75) {
			time = 60;
		} else if (progress > 50) {
			time = 30;
		} else if (progress > 25) {
			time = 15;
		}
		holder.timeText.setText(time + "");
	}
}
