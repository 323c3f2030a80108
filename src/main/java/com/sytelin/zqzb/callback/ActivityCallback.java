/*
 * Two notifications with no arguments; the implementer reloads each drawer's shared data itself.
 */
package com.sytelin.zqzb.callback;

/**
 * A match-list screen told by its list pages that the filter or the calendar choices changed.
 */
public interface ActivityCallback {
	void refreshFilters();

	void refreshCalendar();
}
