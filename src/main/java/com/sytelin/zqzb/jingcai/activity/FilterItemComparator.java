/*
 * Sorts Notice filter items in ascending order of getPriority; e.g. priorities 3 and 1 give 2, so
 * the item with priority 1 comes first.
 */
package com.sytelin.zqzb.jingcai.activity;

import java.util.Comparator;

import com.sytelin.zqzb.model.Notice;

/**
 * Orders the filter items by their league order, lowest first.
 */
class FilterItemComparator implements Comparator<Notice> {

	final JC_BiFenActivity activity;

	FilterItemComparator(JC_BiFenActivity activity) {
		this.activity = activity;
	}

	@Override
	public int compare(Notice lhs, Notice rhs) {
		return lhs.getPriority() - rhs.getPriority();
	}
}
