/*
 * The tapped position indexes activity.matches directly. A match with a null or empty zbId is
 * ignored. Any other opens SSXQ_ZB_FragmentActivity with that id and a "team1 VS team2" title.
 */
package com.sytelin.zqzb.v3.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sytelin.football.bet.MatchInfo;

/**
 * Opens the live detail of a plan's match, when the match has one.
 */
class PlanItemClickListener implements AdapterView.OnItemClickListener {

	final V3_FangAnXQActivity activity;

	PlanItemClickListener(V3_FangAnXQActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MatchInfo match = activity.matches.get(position);
		if (match.getZbId() == null || "".equals(match.getZbId())) {
			return;
		}
		Intent intent = new Intent(activity, SSXQ_ZB_FragmentActivity.class);
		intent.putExtra("id", match.getZbId());
		// For example, teams A and B give the title "A VS B".
		intent.putExtra("title", match.getTeam1() + " VS " + match.getTeam2());
		activity.startActivity(intent);
	}
}
