/*
 * Keeps an indicator aligned with the seek bar thumb and turns the progress into a reminder lead
 * time in minutes. The result goes into the holder's minutesInput, which DialogClickListener
 * parses on submit. The touch start and stop callbacks do nothing.
 */
package com.sytelin.zqzb.v3.match;

import android.widget.SeekBar;

class SeekBarProgressListener implements SeekBar.OnSeekBarChangeListener {

    final MatchListAdapter.ViewHolder holder;

    SeekBarProgressListener(MatchListAdapter.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {          // 停止触摸

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {         // 开始触摸

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int seekBarWidth = seekBar.getWidth();                  // seekbar宽度
        int seekBarPadding = seekBar.getPaddingLeft();          // seekBar给出的左右padding
        int seekBarDrawableWidth = 34;                          // 提示条指示图的宽度
        int maxProgress = seekBar.getMax();                     // seekBar最大进度
        // Example: width 500, padding 20, density 2, progress 50, max 100 gives (500-40-68)*50/100
        // + 24 = 220.
        holder.indicatorX = ((seekBarWidth - seekBarPadding * 2 - seekBarDrawableWidth * holder.adapter.density) * progress) / maxProgress + 12 * holder.adapter.density;
        holder.indicatorParams.setMargins((int) holder.indicatorX, 0, 0, 0);

        int min;
        // The buckets are 0–25 → 5, 26–50 → 15, 51–75 → 30 and above 75 → 60, so progress 50 gives
        // 15.
        if (progress > 75) {
            min = 60;
        } else if (progress > 50) {
            min = 30;
        } else if (progress > 25) {
            min = 15;
        } else {
            min = 5;
        }
        holder.minutesInput.setText(min + "");
    }
}
