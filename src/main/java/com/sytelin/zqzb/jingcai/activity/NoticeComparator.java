/*
 * Orders Notice objects by ascending priority value, for sorting notice lists.
 */
package com.sytelin.zqzb.jingcai.activity;

import com.sytelin.zqzb.model.Notice;

import java.util.Comparator;

class NoticeComparator implements Comparator<Object>{

	final JC_BiFenActivity activity;
	
	NoticeComparator(JC_BiFenActivity activity) {
		this.activity = activity;
	}

	@Override
	public int compare(Object o1, Object o2) {
		// Any element that is not a Notice throws ClassCastException here.
		Notice p1 = (Notice) o1;
		Notice p2 = (Notice) o2;
		return compareNotices(p1, p2);
	}

	/**
	 * 比较俩个Notice对象，根据通告消息的优先级
	 */
	public int compareNotices(Notice p1, Notice p2) {
		// For example, priorities 1 and 3 give −1, so priority 1 sorts first, and equal priorities
		// give 0.
		if (p1.getPriority() < p2.getPriority())
			return -1;
		else if (p1.getPriority() > p2.getPriority())
			return 1;
		else
			return 0;
	}

}
