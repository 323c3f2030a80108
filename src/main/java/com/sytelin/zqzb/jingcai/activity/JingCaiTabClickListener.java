/*
 * Applies the sort key held in the tapped view's tag. The activity resyncs and regroups its
 * matches, the list redraws, every group is expanded again, and the sort popup closes.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.view.View;

class JingCaiTabClickListener implements View.OnClickListener {
	
	final JC_JingCaiActivity activity;
	JingCaiTabClickListener(JC_JingCaiActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.sortKey = (String) v.getTag();
		activity.syncMatches();
		activity.groupMatches();
		activity.listAdapter.notifyDataSetChanged();
		// Groups are rebuilt by groupMatches, so each one is expanded again here.
		for (int i = 0; i < activity.groups.size(); i++) {
			activity.expandList.expandGroup(i);
		}
		activity.sortPopup.dismiss();
	}
}
