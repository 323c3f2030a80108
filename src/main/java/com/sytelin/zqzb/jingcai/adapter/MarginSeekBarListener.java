/*
 * Moves a label along a seek bar while it is dragged and shows a reminder lead time in minutes
 * picked from the progress. It writes into the popup holder's offset, layout params and time text.
 * Touch start and stop are ignored.
 */
package com.sytelin.zqzb.jingcai.adapter;

import android.widget.SeekBar;

class MarginSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	
	final MatchListAdapter.ReminderPopupListener holder;

    MarginSeekBarListener(MatchListAdapter.ReminderPopupListener holder) {
		this.holder = holder;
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
        // The left margin follows the thumb: the usable track (width minus twice the left padding
        // minus 34dp) is scaled by progress/max, plus 12dp. For example, width 400, padding 10,
        // density 1 and progress 50 of 100 give 346*50/100+12 = 185.
        holder.seekOffset = (float) ((seekBar.getWidth()
                - seekBar.getPaddingLeft() * 2 - 34 * holder.adapter.density)
                * progress / seekBar.getMax() + 12 * holder.adapter.density);
        holder.seekParams.setMargins((int) holder.seekOffset, 0, 0, 0);
        // Progress buckets: 0 to 25 gives 5, 26 to 50 gives 15, 51 to 75 gives 30 and above 75
        // gives 60 minutes.
        int minute = 5;
        if (progress > 75) {
            minute = 60;
        } else if (progress > 50) {
            minute = 30;
        } else if (progress > 25) {
            minute = 15;
        }
        holder.seekTimeView.setText("" + minute);
    }
}
