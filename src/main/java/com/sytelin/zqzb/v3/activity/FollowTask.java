/*
 * Runs the circle join or leave call off the main thread and applies its answer on the main
 * thread. doInBackground keeps any thrown exception in error and returns null, so onPostExecute
 * reads a null result as failure and hands that exception to ErrorHandler. A "_0000" answer sets
 * the activity's followState and star icon from the action that was sent, then toasts the server's
 * message. Any other answer toasts the message and signs the user out when the code is "null
 * token".
 */
package com.sytelin.zqzb.v3.activity;

import android.content.Context;
import android.os.AsyncTask;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.app.ApiFacade;
import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.zqzb.jingcai.helper.ToastHelper;
import com.sytelin.zqzb.jingcai.model.TeamInfo;
import com.sytelin.zqzb.util.ErrorHandler;
import com.sytelin.zqzb.v3.login.ImageLoader;

/**
 * Joins (action 1) or leaves (action 2) the circle, then flips the star.
 */
class FollowTask extends AsyncTask<Void, Void, TeamInfo> {

	private final Context context;
	final CircleListActivity activity;
	private final int action;
	private final String circleId;
	/**
	 * Written only on the background thread before it returns null, and read afterwards in
	 * onPostExecute.
	 */
	private Exception error;

	FollowTask(Context context, CircleListActivity activity, int action, String circleId) {
		this.context = context;
		this.activity = activity;
		this.action = action;
		this.circleId = circleId;
	}

	@Override
	protected TeamInfo doInBackground(Void... params) {
		ApiFacade api = ((SuperLiveApplication) context.getApplicationContext()).getApi();
		try {
			// The action and circle id go to the facade unchanged, together with the global
			// session token.
			return api.submitOrderByIndex(AppConfig.token, action, circleId);
		} catch (Exception e) {
			error = e;
			return null;
		}
	}

	@Override
	protected void onPostExecute(TeamInfo result) {
		if (result == null) {
			ErrorHandler.handle(context, error);
		} else if ("_0000".equals(result.getName())) {
			// The new state comes from the action sent, not from the answer: action 1 gives
			// followState 2 and the orange star, and any other action gives 1 and the grey star.
			if (action == 1) {
				activity.followState = 2;
				activity.attentionButton.setImageResource(R.drawable.star_ve_orange);
			} else {
				activity.followState = 1;
				activity.attentionButton.setImageResource(R.drawable.star_grey);
			}
			ToastHelper.show(context, result.getLogo(), 1000);
		} else {
			ToastHelper.show(context, result.getLogo(), 1000);
			if ("null token".equals(result.getName())) {
				ImageLoader.logout(context);
			}
		}
	}
}
