/*
 * Handles a tap in the term calendar of JC_BiFenActivity. It moves the single chosen mark to the
 * tapped term, redraws the calendar, closes the drawer and reloads matches for that term.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.view.View;
import android.widget.AdapterView;

import com.sytelin.zqzb.model.TermNoInfo;

/**
 * Picks one term in the calendar drawer, closes it and loads that term's matches.
 */
class CalendarItemClickListener implements AdapterView.OnItemClickListener {

	final JC_BiFenActivity activity;

	CalendarItemClickListener(JC_BiFenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Every mark is cleared first so that at most one term is chosen; position indexes
		// calendarDays directly.
		for (TermNoInfo term : activity.calendarDays) {
			term.setChoose(false);
		}
		activity.calendarDays.get(position).setChoose(true);
		activity.refreshCalendar();
		activity.calendarDrawer.closeMenu();
		activity.reloadForSelectedTerm();
	}
}
