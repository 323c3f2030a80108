/*
 * Starts a LookOtherTask for the first user of a ranking group. The task gets the adapter's
 * context, the current session token, and the user id and name read from index 0 of the list when
 * the click happens.
 */
package com.sytelin.zqzb.jingcai.adapter;

import android.view.View;

import com.sytelin.zqzb.jingcai.helper.LookOtherTask;
import com.sytelin.zqzb.jingcai.helper.UserSession;
import com.sytelin.zqzb.jingcai.model.BangDanInfo;
import com.sytelin.zqzb.model.BeanList;

class FirstItemClickListener implements View.OnClickListener {

	private final BeanList arr;
	final RankListAdapter adapter;

	FirstItemClickListener(RankListAdapter adapter, BeanList arr) {
		this.adapter = adapter;
		this.arr = arr;
	}

	@Override
	public void onClick(View v) {

		new LookOtherTask(adapter.context, UserSession
				.getToken(adapter.context), ((BangDanInfo) arr.get(0))
				.getUserId(), ((BangDanInfo) arr.get(0)).getUserName())
				.execute();
	}

}
