/*
 * Opens another user's ranking profile. The tapped row selects a BangDanInfo from this page's
 * GainAdapter, and its user id and name go with the session token to a new LookOtherTask.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.view.View;
import android.widget.AdapterView;

import com.sytelin.zqzb.jingcai.adapter.GainAdapter;
import com.sytelin.zqzb.jingcai.model.BangDanInfo;
import com.sytelin.zqzb.jingcai.helper.LookOtherTask;
import com.sytelin.zqzb.jingcai.helper.UserSession;

class GainListItemClickListener implements AdapterView.OnItemClickListener {

	/**
	 * Ranking page index, used to pick this page's adapter from pageAdapters.
	 */
	private final int position;
	final JC_GainListActivity.GainPagerAdapter parent;
	GainListItemClickListener(JC_GainListActivity.GainPagerAdapter parent, int index){
		this.parent = parent;
		position = index;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int index, long id) {
		// The row index is lowered by one before lookup, so row 1 reads users.get(0).
		String userId = ((BangDanInfo) ((GainAdapter) parent.outer.pageAdapters.get(position)).getUsers()
				.get(index - 1)).getUserId();
		String name = ((BangDanInfo) ((GainAdapter) parent.outer.pageAdapters.get(position)).getUsers()
				.get(index - 1)).getUserName();

		new LookOtherTask(parent.outer, UserSession.getToken(parent.outer), userId, name).execute();
	}
}
