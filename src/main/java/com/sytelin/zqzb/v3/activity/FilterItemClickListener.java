/*
 * Flips the visible flag of the tapped filter item, redraws the filter list, updates the reset
 * control and refreshes the current page.
 */
package com.sytelin.zqzb.v3.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Toggles one league of the filter drawer and shows the current page with the new choice.
 */
class FilterItemClickListener implements AdapterView.OnItemClickListener {
	final SaiShiFormFragmentActivity activity;

	FilterItemClickListener(SaiShiFormFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position indexes filterItems directly, so the list must have no header rows that shift
		// the index.
		boolean v = activity.filterItems.get(position).isVisible();
		activity.filterItems.get(position).setVisible(!v);
		activity.filterAdapter.notifyDataSetChanged();
		activity.updateResetVisibility();
		activity.refreshCurrentPage();
	}
}
