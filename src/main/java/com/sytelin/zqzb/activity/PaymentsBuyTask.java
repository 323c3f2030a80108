/*
 * Runs a bet purchase through OrderUpdateTask and reports the outcome on the payments screen.
 * onPreExecute opens a loading dialog and stores it on the activity. onPostExecute hands the
 * result to showBuyResult, which dismisses that dialog, clears the paying flag and branches on the
 * result's status code.
 */
package com.sytelin.zqzb.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.sytelin.football.bet.TicketManager;
import com.sytelin.zqzb.model.ProfileDetail;
import com.sytelin.zqzb.task.OrderUpdateTask;
import com.sytelin.zqzb.util.ErrorHandler;
import com.sytelin.zqzb.util.LoadingDialog;
import com.sytelin.zqzb.v3.activity.V3_FangAnXQActivity;
import com.sytelin.zqzb.v3.login.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

class PaymentsBuyTask extends OrderUpdateTask {

	final PaymentsActivity activity;

	PaymentsBuyTask(PaymentsActivity activity, Context context, String type,
			String status, String playerId, String dockingOdds,
			String homeOdds, int handicap, int id) {
		super(context, type, status, playerId, dockingOdds, homeOdds, handicap,
				id);
		this.activity = activity;
	}

	@Override
	protected void onPostExecute(Object result) {
		showBuyResult((ProfileDetail) result);
	}

	@Override
	protected void onPreExecute() {
		activity.loadingDialog = new LoadingDialog(activity);
		activity.loadingDialog.show("请稍候...");
	}

	protected void showBuyResult(ProfileDetail result) {
		activity.loadingDialog.dismiss();
		activity.paying = false;
		// A null result means the request failed, so the inherited error field goes to
		// ErrorHandler.
		if (result == null) {
			ErrorHandler.handle(activity, error);
		} else if (!"_0000".equals(result.getHobby())) {
			Toast.makeText(activity, result.getSignature(), 1000)
					.show();
			if ("null token".equals(result.getHobby())) {
				ImageLoader.logout(activity);
			} else if ("余额不足".equals(result.getSignature())) {
				activity.balance = result.getEducation();
				activity.refreshPayState();
			}
		} else {
			// On success this logs a BUY analytics event with the type and amount, opens the bet
			// detail screen for the returned bet id, clears the saved tickets and closes this
			// screen.
			Map<String, String> map = new HashMap<String, String>();
			map.put("type", result.getGender());
			map.put("money", result.getProvince());
			MobclickAgent.onEvent(activity, "BUY", map);
			Intent intent = new Intent(activity,V3_FangAnXQActivity.class);
			intent.putExtra("bet_id", result.getNickname());
			activity.startActivity(intent);
			Toast.makeText(activity, "投注成功",1000).show();
			TicketManager.clearTickets(activity);
			activity.finish();
		}
	}

}
