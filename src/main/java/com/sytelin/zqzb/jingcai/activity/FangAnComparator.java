/*
 * Orders MatchDetail items ascending by their titles read as integers.
 */
package com.sytelin.zqzb.jingcai.activity;

import java.util.Comparator;

import com.sytelin.zqzb.model.MatchDetail;

class FangAnComparator implements Comparator {
	
	final JC_FangAnXQActivity.PlanDetailTask activity;
	FangAnComparator(JC_FangAnXQActivity.PlanDetailTask activity){
		this.activity = activity;
	}
	
	@Override
	public int compare(Object lhs, Object rhs) {
		return compareNumericIds((MatchDetail)lhs, (MatchDetail)rhs);
	}
	
	public int compareNumericIds(MatchDetail m1, MatchDetail m2)  
	 {  
		// Every title must parse as an int, or NumberFormatException leaves the sort. Example:
		// titles "3" and "12" give -9, so 3 sorts first.
		return Integer.parseInt(m1.getTitle()) - Integer.parseInt(m2.getTitle());
		
	}
}
