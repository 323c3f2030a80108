/*
 * Opens the single-match screen for the tapped match row. The grouped list holds one BeanList per
 * group, and each child in it is a MatchInfo. Its id, home name and away name, plus a fixed origin
 * label, are passed as intent extras.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.MatchInfo;

class BiFenChildClickListener implements ExpandableListView.OnChildClickListener{

	final JC_BiFenActivity activity;
	
	BiFenChildClickListener(JC_BiFenActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
			int childPosition, long id) {
		Intent intent = new Intent(activity.context, JC_OneMatchFragmentActivity.class);
		// The group and child positions index straight into groupedMatches, so the adapter must be
		// built from that same list in the same order.
		intent.putExtra("matchInfoId", ((MatchInfo)((BeanList)activity.groupedMatches.get(groupPosition)).get(childPosition)).getMatchId());
		intent.putExtra("homeName", ((MatchInfo)((BeanList)activity.groupedMatches.get(groupPosition)).get(childPosition)).getHomeName());
		intent.putExtra("awayName", ((MatchInfo)((BeanList)activity.groupedMatches.get(groupPosition)).get(childPosition)).getAwayName());
		intent.putExtra("perActivity", "竞猜");
		activity.context.startActivity(intent);
		// Returning false leaves the click unconsumed, so the list's default child handling still
		// runs.
		return false;
	}
}
