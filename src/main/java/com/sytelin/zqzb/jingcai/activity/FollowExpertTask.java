/*
 * Sends a follow request through LoadDataTask for an expert found in JC_SearchActivity. After the
 * base handling, it toasts the server's message when the status is _0000.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.content.Context;
import android.widget.Toast;

import com.sytelin.zqzb.jingcai.helper.LoadDataTask;
import com.sytelin.zqzb.jingcai.model.TeamInfo;

/**
 * Follows the found expert and shows the server's answer.
 */
class FollowExpertTask extends LoadDataTask {

	final JC_SearchActivity activity;

	FollowExpertTask(JC_SearchActivity activity, Context context, String token, String targetId, String op,
			String userId) {
		// op must be a string of decimal digits, or parseInt throws in the constructor.
		super(context, token, targetId, Integer.parseInt(op));
		this.activity = activity;
	}

	@Override
	protected void onLoaded(TeamInfo result) {
		super.onLoaded(result);
		if (result != null && "_0000".equals(result.getName())) {
			Toast.makeText(activity, result.getLogo(), Toast.LENGTH_SHORT).show();
		}
	}
}
