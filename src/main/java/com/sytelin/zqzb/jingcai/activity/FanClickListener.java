/*
 * Handles the follow-back tap on one row of the fan list. Without a stored token it opens login;
 * otherwise it starts FollowTask3 with op 1 for this fan's user id.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.view.View;

import com.sytelin.zqzb.jingcai.helper.LoginHelper;
import com.sytelin.zqzb.jingcai.helper.UserSession;
import com.sytelin.zqzb.jingcai.model.FanInfo;

/**
 * Follows back a fan from the fan list.
 */
class FanClickListener implements View.OnClickListener {

	final MyFansGuanZhuActivity.FansAdapter adapter;
	private final FanInfo fan;

	FanClickListener(MyFansGuanZhuActivity.FansAdapter adapter, FanInfo fan) {
		this.adapter = adapter;
		this.fan = fan;
	}

	@Override
	public void onClick(View v) {
		String token = UserSession.getToken(adapter.context);
		// An empty token is treated as logged out.
		if ("".equals(token)) {
			LoginHelper.startLoginActivity(adapter.context);
		} else {
			new FollowTask3(this, adapter.context, token, fan.getUserId(), 1).execute();
		}
	}
}
