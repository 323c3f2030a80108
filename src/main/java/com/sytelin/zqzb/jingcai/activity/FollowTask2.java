/*
 * Follows a plan's author through LoadDataTask from JC_ShareXQActivity. On status _0000 it toasts
 * the server's message and fixes the follow button in its followed state.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.content.Context;
import android.widget.Toast;

import com.sytelin.zqzb.jingcai.helper.LoadDataTask;
import com.sytelin.zqzb.jingcai.model.TeamInfo;

/**
 * Follows the plan's author and turns the follow button into the grey followed state.
 */
class FollowTask2 extends LoadDataTask {

	final JC_ShareXQActivity activity;

	FollowTask2(JC_ShareXQActivity activity, Context context, String token, String userId, String op) {
		super(context, token, userId, Integer.parseInt(op));
		this.activity = activity;
	}

	@Override
	protected void onLoaded(TeamInfo result) {
		super.onLoaded(result);
		if (result != null && "_0000".equals(result.getName())) {
			Toast.makeText(activity, result.getLogo(), Toast.LENGTH_SHORT).show();
			// Removing the listener and the icon stops a second follow tap; the button stays this
			// way for the life of the screen.
			activity.followButton.setOnClickListener(null);
			activity.followButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			activity.followButton.setText("已关注");
		}
	}
}
