/*
 * Async load run from JC_TzlActivity before paying. onPreExecute shows a wait dialog held in the
 * activity's bonusHelper and the superclass does the request. onPostExecute dismisses that dialog,
 * then either reports the failure or starts JC_PaymentsActivity with the slip encoded by
 * SelectionManager.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.sytelin.zqzb.jingcai.helper.LoginHelper;
import com.sytelin.zqzb.jingcai.helper.SelectionManager;
import com.sytelin.zqzb.model.UserInfo2;
import com.sytelin.zqzb.task.DetailLoadTask;
import com.sytelin.zqzb.util.ErrorHandler;
import com.sytelin.zqzb.util.LoadingDialog;
import com.sytelin.zqzb.util.NumberFormatter;

/**
 * Fetches the balance and current term, then opens the payment screen with the bet slip's codes,
 * multiple, total and reward range.
 */
class SubmitTask extends DetailLoadTask {

	final JC_TzlActivity activity;

	SubmitTask(JC_TzlActivity activity, Context context, String token, String type) {
		super(context, token, type);
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.bonusHelper = new LoadingDialog(activity);
		activity.bonusHelper.show("请稍候...");
	}

	@Override
	protected void onPostExecute(Object answer) {
		UserInfo2 result = (UserInfo2) answer;
		activity.bonusHelper.dismiss();
		// A null result goes to ErrorHandler with the superclass's error. An email field other
		// than "_0000" is a refusal, and its phone field is shown; "null token" also sends the
		// user to login.
		if (result == null) {
			ErrorHandler.handle(activity, error);
		} else if (!"_0000".equals(result.getEmail())) {
			Toast.makeText(activity, result.getPhone(), 1000).show();
			if ("null token".equals(result.getEmail())) {
				LoginHelper.startLoginActivity(activity);
			}
		} else {
			Intent intent = new Intent(activity, JC_PaymentsActivity.class);
			intent.putExtra("type", "竞彩足球");
			intent.putExtra("codes", SelectionManager.encodeSelections());
			intent.putExtra("beishu", activity.multiple);
			intent.putExtra("money", activity.totalAmount);
			intent.putExtra("term", result.getName());
			intent.putExtra("balance", result.getType());
			// Rewards scale by the multiple and by 2, e.g. minReward 1.5 with multiple 3 gives 9.
			intent.putExtra("minRewards", NumberFormatter.format(activity.minReward * activity.multiple * 2));
			intent.putExtra("maxRewards", NumberFormatter.format(activity.maxReward * activity.multiple * 2));
			intent.putExtra("betId", "");
			activity.startActivity(intent);
		}
	}
}
