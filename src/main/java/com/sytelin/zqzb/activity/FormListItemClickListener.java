/*
 * Toggles the tapped filter item's visible flag and redraws the filter list, then has the activity
 * recompute filter state and refresh the filter fragment.
 */
package com.sytelin.zqzb.activity;

import android.view.View;
import android.widget.AdapterView;

class FormListItemClickListener implements AdapterView.OnItemClickListener {

	final BSZBFormActivity activity;
	
	FormListItemClickListener(BSZBFormActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		boolean v = activity.filterItems.get(position).isVisible();
		activity.filterItems.get(position).setVisible(!v);
		activity.filterAdapter.notifyDataSetChanged();
		// This runs after the flag flip, so the recomputed state reflects the new choice.
		activity.updateFilterState();
		activity.refreshFilterFragment();
	}
}
