/*
 * Flips the chosen flag of a pass-type cell, kept in the view's CellTag, and redraws every cell
 * through refreshCells.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.view.View;

/**
 * Toggles a pass-type cell of the bet slip; disabled cells ignore the tap.
 */
class CellClickListener implements View.OnClickListener {

	final JC_TzlActivity activity;

	CellClickListener(JC_TzlActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		JC_TzlActivity.CellTag tag = (JC_TzlActivity.CellTag) v.getTag();
		// selected works as the enabled flag here; chosen changes only when it is true.
		if (tag.selected) {
			tag.chosen = !tag.chosen;
			activity.refreshCells();
		}
	}
}
