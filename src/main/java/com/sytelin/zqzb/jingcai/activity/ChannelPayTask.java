package com.sytelin.zqzb.jingcai.activity;

import android.content.Context;
import android.widget.Toast;

import com.sytelin.zqzb.jingcai.helper.LoginHelper;
import com.sytelin.zqzb.model.PlayerEntry;
import com.sytelin.zqzb.pay.OrderPayTask;
import com.sytelin.zqzb.task.ListLoadTask;
import com.sytelin.zqzb.util.ErrorHandler;
import com.sytelin.zqzb.util.LoadingDialog;

/**
 * Orders a top-up of the shortfall and hands the order to the payment flow, which answers the
 * payment screen's handler once paid.
 */
class ChannelPayTask extends ListLoadTask {

	final JC_PaymentsActivity activity;

	ChannelPayTask(JC_PaymentsActivity activity, Context context, String token, int money, String channel) {
		super(context, token, money, channel);
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.progressDialog = new LoadingDialog(activity);
		activity.progressDialog.show("请稍候...");
	}

	@Override
	protected void onPostExecute(Object answer) {
		PlayerEntry result = (PlayerEntry) answer;
		activity.progressDialog.dismiss();
		// Cleared on every answer, so the user may try again after a failure or an unpaid order.
		activity.zfbStarted = false;
		if (result == null) {
			ErrorHandler.handle(activity, error);
		} else if (!"_0000".equals(result.getNationality())) {
			Toast.makeText(activity, result.getPosition(), 1000).show();
			if ("null token".equals(result.getNationality())) {
				LoginHelper.startLoginActivity(activity);
			}
		} else if (result.getPosition() == null || "".equals(result.getPosition())) {
			Toast.makeText(activity, "订单出错", 1000).show();
		} else {
			new OrderPayTask(activity, activity.handler).pay(result);
		}
	}
}
