/*
 * Opens the match detail activity on its odds tab for one match, passing the match along with the
 * owning adapter's date, type and title.
 */
package com.sytelin.zqzb.adapter;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.sytelin.zqzb.activity.SSXQFragmentActivity;
import com.sytelin.zqzb.model.MatchInfo;

class MatchDetailClickListener implements OnClickListener {
	final MatchListAdapter2 owner;
	/**
	 * Each row's listener holds its own MatchInfo, so a click opens the match it was created for.
	 */
	private final MatchInfo matchInfo;

	MatchDetailClickListener(MatchListAdapter2 owner, MatchInfo matchInfo) {
		this.owner = owner;
		this.matchInfo = matchInfo;
	}

	@Override
	public void onClick(View v) {
		// 切换至赔率
		Intent intent = new Intent(owner.context, SSXQFragmentActivity.class);
		intent.putExtra("matchInfo", matchInfo);
		intent.putExtra("tag", "odds");
		intent.putExtra("FormType", owner.date);
		intent.putExtra("type", owner.type);
		intent.putExtra("tabName", owner.title);
		owner.context.startActivity(intent);
	}
	
}
