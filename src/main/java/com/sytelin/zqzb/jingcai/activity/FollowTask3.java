/*
 * Follows or unfollows a user from the follow and fan lists through LoadDataTask. On status _0000
 * it toasts the server's message and calls refresh on the hosting screen.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.sytelin.zqzb.jingcai.helper.LoadDataTask;
import com.sytelin.zqzb.jingcai.model.TeamInfo;

/**
 * Follows (op 1) or unfollows (op 2) a user from the follow and fan lists, then reloads the list
 * so every row shows the new relation.
 */
class FollowTask3 extends LoadDataTask {

	final View.OnClickListener owner;
	private final Context context;

	FollowTask3(View.OnClickListener owner, Context context, String token, String userId, int op) {
		super(context, token, userId, op);
		this.owner = owner;
		this.context = context;
	}

	@Override
	protected void onLoaded(TeamInfo result) {
		super.onLoaded(result);
		if (result != null && "_0000".equals(result.getName())) {
			Toast.makeText(context, result.getLogo(), Toast.LENGTH_SHORT).show();
			((MyFansGuanZhuActivity) context).refresh();
		}
	}
}
