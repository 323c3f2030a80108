/*
 * Runs the balance bet through OrderCreateTask and reports the outcome on JC_PaymentsActivity.
 * Before the call it shows a loading dialog; once the answer arrives it dismisses the dialog and
 * clears betStarted, whatever the outcome. A null answer goes to ErrorHandler, a status other than
 * _0000 is shown to the user, and success records a BUY analytics event and opens
 * JC_BettingSuccessActivity.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.sytelin.zqzb.jingcai.helper.LoginHelper;
import com.sytelin.zqzb.model.ProfileDetail;
import com.sytelin.zqzb.task.OrderCreateTask;
import com.sytelin.zqzb.util.ErrorHandler;
import com.sytelin.zqzb.util.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Places the bet from the balance; on success opens the bet-success screen, on a short balance
 * shows the top-up instead.
 */
class BetSubmitTask extends OrderCreateTask {

	final JC_PaymentsActivity activity;

	BetSubmitTask(JC_PaymentsActivity activity, Context context, String token, String gameType, String term,
			String codes, int multiple, int money, String betType, String predictPrize, String isShare, String betId) {
		super(context, token, gameType, term, codes, multiple, money, betType, predictPrize, isShare, betId);
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		// The dialog is stored on the activity, so onPostExecute dismisses this same instance.
		activity.progressDialog = new LoadingDialog(activity);
		activity.progressDialog.show("请稍候...");
	}

	@Override
	protected void onPostExecute(ProfileDetail result) {
		activity.progressDialog.dismiss();
		activity.betStarted = false;
		if (result == null) {
			ErrorHandler.handle(activity, error);
		} else if (!"_0000".equals(result.getHobby())) {
			Toast.makeText(activity, result.getSignature(), 1000).show();
			// A lost session also opens login; the server's message toast has already been shown.
			if ("null token".equals(result.getHobby())) {
				LoginHelper.startLoginActivity(activity);
			} else if ("余额不足".equals(result.getSignature())) {
				// The server sends the current balance, so the top-up covers the real shortfall.
				activity.balance = result.getEducation();
				activity.updatePayVisibility();
			}
		} else {
			// The same two answer values, type and money, feed both the analytics event and the
			// success screen.
			Map<String, String> map = new HashMap<String, String>();
			map.put("type", result.getGender());
			map.put("money", result.getProvince());
			MobclickAgent.onEvent(activity, "BUY", map);
			Intent intent = new Intent(activity, JC_BettingSuccessActivity.class);
			intent.putExtra("planNo", result.getNickname());
			intent.putExtra("type", result.getGender());
			intent.putExtra("money", result.getProvince());
			// The multiple, the codes and the share flag come from the activity, not from the
			// server's answer.
			intent.putExtra("beishu", activity.multiple);
			intent.putExtra("codes", activity.codes);
			intent.putExtra("isShare", activity.shareFlag);
			activity.startActivity(intent);
			// Finishing removes the payment screen, so going back from the success screen does not
			// return to it.
			activity.finish();
		}
	}
}
