/*
 * Makes the tapped calendar item the only valid one, redraws the calendar list, refreshes the
 * calendar fragment and closes the calendar drawer.
 */
package com.sytelin.zqzb.activity;

import android.view.View;
import android.widget.AdapterView;

import com.sytelin.zqzb.model.TermNoInfo;

class FormTeamClickListener implements AdapterView.OnItemClickListener {
	
	final BSZBFormActivity activity;
	
	FormTeamClickListener(BSZBFormActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// All items are cleared first, so exactly one stays valid.
		for(TermNoInfo tni : activity.calendarItems){
			tni.setValid(false);
		}
		activity.calendarItems.get(position).setValid(true);
		activity.calendarAdapter.notifyDataSetChanged();	//刷新
		
		activity.refreshCalendarFragment();	
		activity.calendarDrawer.closeMenu();
	}
}
