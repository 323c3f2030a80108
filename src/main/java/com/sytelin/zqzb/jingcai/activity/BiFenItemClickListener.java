/*
 * Flips the visible flag of the tapped entry in the activity's filterItems and redraws the filter
 * list, then has the activity update its filter icon and reapply its filters.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.view.View;
import android.widget.AdapterView;

import com.sytelin.zqzb.model.Notice;

/**
 * 抽屉列表项的点击事件 
 */
class BiFenItemClickListener implements AdapterView.OnItemClickListener {
	
	final JC_BiFenActivity activity;
	BiFenItemClickListener(JC_BiFenActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		boolean is = ((Notice) activity.filterItems.get(position)).isVisible();
		((Notice) activity.filterItems.get(position)).setVisible(!is);
		activity.filterAdapter.notifyDataSetChanged();

		// These two calls come after the flip, so both see the new flag.
		activity.updateFilterIcon();
		activity.resetFilters();
	}
}
