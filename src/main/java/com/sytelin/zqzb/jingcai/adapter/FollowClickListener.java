/*
 * Handles a tap on a follow button. An empty session token starts the login activity instead.
 * Otherwise the button's tag picks the request state, and a FollowTask sends it.
 */
package com.sytelin.zqzb.jingcai.adapter;

import android.view.View;
import android.widget.Button;

import com.sytelin.zqzb.jingcai.helper.LoginHelper;
import com.sytelin.zqzb.jingcai.helper.UserSession;

class FollowClickListener implements View.OnClickListener {

	private final String userId;

	private final Button button;
	final RankListAdapter adapter;

	FollowClickListener(RankListAdapter adapter, Button button, String userId) {
		this.adapter = adapter;
		this.button = button;
		this.userId = userId;
	}

	@Override
	public void onClick(View v) {

		String sessionIdStr = UserSession.getToken(adapter.context);
		int state = 0;

		if (!"".equals(sessionIdStr)) {
			// The tag is written by RankListAdapter: setUnfollowedStyle stores true, which sends
			// state 1, and setFollowedStyle stores false, which sends state 2.
			boolean tag = (Boolean) button.getTag();
			if (tag) {
				// 表示前端按钮是未关注
				state = 1;
			} else {
				// 表示前端按钮是已关注
				state = 2;
			}

			FollowTask followTask = new FollowTask(this, adapter.context,
					sessionIdStr, userId, state, button);
			followTask.execute();

		} else {
			LoginHelper.startLoginActivity(adapter.context);
		}
	}
}
